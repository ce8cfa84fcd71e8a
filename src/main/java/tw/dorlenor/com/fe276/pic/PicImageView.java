/*
 * Inflates view_pic_image_view into itself and keeps its pic_imageView. setPic downloads and
 * decodes on a new thread, then posts the bitmap to the main thread, because views may only be
 * changed there. Every call starts its own thread, so overlapping calls can finish in any order,
 * and the last one to decode is the picture shown.
 */
package tw.dorlenor.com.fe276.pic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import tw.dorlenor.com.fe276.R;
import tw.dorlenor.com.fe276.tool.YoliBLog;

/**
 * A picture loaded from a URL into its pic_imageView.
 */
public class PicImageView extends FrameLayout {

    /**
     * Main-looper handler that carries the decoded bitmap back to the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ImageView mImageView;

    public PicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_pic_image_view, this, true);
        // Exists only after inflate has attached the layout to this view, so the order of these
        // two lines matters.
        mImageView = findViewById(R.id.pic_imageView);
    }

    /**
     * Loads the picture on a background thread. A failed load leaves the picture as it was.
     */
    public void setPic(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    // decodeStream returns null when the bytes are not an image, which is why the
                    // result is checked before it is posted.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mImageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (IOException e) {
                    // Only logged, so a bad URL or network error leaves the current picture in
                    // place.
                    YoliBLog.e("PicImageView-" + url + "=" + e);
                }
            }
        }).start();
    }
}
