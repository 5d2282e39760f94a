package com.belvelor.analytics;

public final class R {}
