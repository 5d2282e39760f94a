package com.belvelor.core

/**
 * Held by the graph as a single shared instance.
 */
class ImageSizeStore
