package com.belvelor.core

import android.view.View

import com.squareup.picasso.RequestCreator

/**
 * A pending Picasso load together with the view that asked for it.
 */
class PicassoRequest(val view: View, val request: RequestCreator)
