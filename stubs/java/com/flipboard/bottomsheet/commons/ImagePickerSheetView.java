// Stand-in for Flipboard's bottomsheet ImagePickerSheetView (com.flipboard:bottomsheet-commons, not served
// by Maven Central): a three-column grid of an optional camera tile, an optional picker tile and the most
// recent MediaStore images; the ImageProvider loads each image tile, a tap hands the tile to the listener.
package com.flipboard.bottomsheet.commons;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerSheetView extends GridView {

    public interface ImageProvider {
        void onProvideImage(ImageView imageView, Uri imageUri, int size);
    }

    public interface OnTileSelectedListener {
        void onTileSelected(ImagePickerTile selectedTile);
    }

    public static class ImagePickerTile {
        static final int IMAGE = 0;
        static final int CAMERA = 1;
        static final int PICKER = 2;

        private final int type;
        private final Uri imageUri;

        ImagePickerTile(int type, Uri imageUri) {
            this.type = type;
            this.imageUri = imageUri;
        }

        public boolean isImageTile() {
            return type == IMAGE;
        }

        public boolean isCameraTile() {
            return type == CAMERA;
        }

        public boolean isPickerTile() {
            return type == PICKER;
        }

        public Uri getImageUri() {
            return imageUri;
        }
    }

    public static class Builder {
        private final Context context;
        private int maxItems = Integer.MAX_VALUE;
        private boolean showCamera;
        private boolean showPicker;
        private ImageProvider imageProvider;
        private OnTileSelectedListener onTileSelectedListener;

        public Builder(Context context) {
            this.context = context;
        }

        /** The most images shown; the camera and picker tiles come on top. */
        public Builder setMaxItems(int maxItems) {
            this.maxItems = maxItems;
            return this;
        }

        public Builder setShowCameraOption(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public Builder setShowPickerOption(boolean showPicker) {
            this.showPicker = showPicker;
            return this;
        }

        public Builder setImageProvider(ImageProvider imageProvider) {
            this.imageProvider = imageProvider;
            return this;
        }

        public Builder setOnTileSelectedListener(OnTileSelectedListener listener) {
            this.onTileSelectedListener = listener;
            return this;
        }

        public ImagePickerSheetView create() {
            return new ImagePickerSheetView(this);
        }
    }

    private ImagePickerSheetView(final Builder builder) {
        super(builder.context);
        setNumColumns(3);
        setBackgroundColor(Color.WHITE);
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        final List<ImagePickerTile> tiles = new ArrayList<>();
        if (builder.showCamera) {
            tiles.add(new ImagePickerTile(ImagePickerTile.CAMERA, null));
        }
        if (builder.showPicker) {
            tiles.add(new ImagePickerTile(ImagePickerTile.PICKER, null));
        }
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = getContext().getContentResolver().query(images, new String[] {MediaStore.Images.Media._ID},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                for (int count = 0; count < builder.maxItems && cursor.moveToNext(); count++) {
                    tiles.add(new ImagePickerTile(ImagePickerTile.IMAGE, ContentUris.withAppendedId(images, cursor.getLong(0))));
                }
            } finally {
                cursor.close();
            }
        }
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return tiles.size();
            }

            @Override
            public ImagePickerTile getItem(int position) {
                return tiles.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                return tiles.get(position).isImageTile() ? 0 : 1;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = (ImageView) convertView;
                if (view == null) {
                    view = new ImageView(getContext());
                    view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
                }
                final ImagePickerTile tile = tiles.get(position);
                if (tile.isImageTile()) {
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    view.setBackgroundColor(0xFFEEEEEE);
                    view.setImageDrawable(null);
                    if (builder.imageProvider != null) {
                        builder.imageProvider.onProvideImage(view, tile.getImageUri(), size);
                    }
                } else {
                    view.setScaleType(ImageView.ScaleType.CENTER);
                    view.setBackgroundColor(0xFF616161);
                    view.setImageResource(tile.isCameraTile() ? android.R.drawable.ic_menu_camera : android.R.drawable.ic_menu_gallery);
                }
                view.setOnClickListener(v -> {
                    if (builder.onTileSelectedListener != null) {
                        builder.onTileSelectedListener.onTileSelected(tile);
                    }
                });
                return view;
            }
        });
    }
}
