/*
 * Dagger singleton component built from CoreModule that hands out Resources, the ImageSizeStore
 * and the Picasso instance.
 */
package com.belvelor.core

import android.content.res.Resources

import com.squareup.picasso.Picasso

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = arrayOf(CoreModule::class))
interface CoreComponent {

  fun resources(): Resources

  fun imageSizeStore(): ImageSizeStore

  fun picasso(): Picasso
}
