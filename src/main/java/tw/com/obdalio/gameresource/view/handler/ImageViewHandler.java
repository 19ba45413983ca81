package tw.com.obdalio.gameresource.view.handler;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

@Deprecated
public class ImageViewHandler extends ViewHandler<ImageView> {
    /**
     * These type ids only need to be unique within this class.
     */
    private static final int HDL_IMG_RESOURCE = 0;
    private static final int HDL_IMG_BITMAP = 1;
    private static final int HDL_IMG_DRAWABLE = 2;

    private int mResId;
    private Bitmap mBm;
    private Drawable mDrawable;

    public ImageViewHandler(ImageView view) {
        super(view);
    }

    /**
     * set current image view content for Image Resource Id
     *
     * @param resId Image Resource
     */
    public void handleImageResource(final int resId) {
        setHandleType(HDL_IMG_RESOURCE);
        this.mResId = resId;
        start();
    }

    /**
     * set current image view content for Bitmap
     *
     * @param bm Bitmap that you want to show
     */
    public void handleImageBitmap(Bitmap bm) {
        setHandleType(HDL_IMG_BITMAP);
        this.mBm = bm;
        start();
    }

    /**
     * set current image view content for Drawable
     *
     * @param drawable Drawable that you want to show
     */
    public void handleImageDrawable(Drawable drawable) {
        setHandleType(HDL_IMG_DRAWABLE);
        this.mDrawable = drawable;
        start();
    }

    @Override
    protected void exe() {
        int hdl = getHandleType();
        switch (hdl) {
            case HDL_IMG_RESOURCE:
                // A negative id clears the image. 0 and above go to setImageResource.
                if (mResId < 0) {
                    getView().setImageDrawable(null);
                } else {
                    getView().setImageResource(mResId);
                }
                break;

            // Only the field matching the last handle type is used. The earlier bitmap or drawable
            // stays referenced until it is replaced.
            case HDL_IMG_BITMAP:
                getView().setImageBitmap(mBm);
                break;

            case HDL_IMG_DRAWABLE:
                getView().setImageDrawable(mDrawable);
                break;
        }
    }
}
