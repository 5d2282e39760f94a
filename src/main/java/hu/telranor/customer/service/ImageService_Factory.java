/*
 * Hands out new ImageService objects, which need no dependencies, so one shared factory instance
 * serves every create() call.
 */
package hu.telranor.customer.service;

import dagger.internal.Factory;

public final class ImageService_Factory implements Factory<ImageService> {

    private static final ImageService_Factory INSTANCE = new ImageService_Factory();

    @Override
    public ImageService get() {
        return new ImageService();
    }

    public static Factory<ImageService> create() {
        return INSTANCE;
    }
}
