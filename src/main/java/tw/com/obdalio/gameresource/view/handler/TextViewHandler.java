/*
 * Sets a TextView's text through ViewHandler, running directly on the main thread or posted to the
 * view from other threads.
 */
package tw.com.obdalio.gameresource.view.handler;

import android.widget.TextView;

@Deprecated
public class TextViewHandler extends ViewHandler<TextView> {
    private static final int HDL_TEXT = 0;

    private String mText;

    public TextViewHandler(TextView view) {
        super(view);
    }

    /**
     * set current text view text
     */
    public void handleText(final String text) {
        setHandleType(HDL_TEXT);
        this.mText = text;
        start();
    }

    @Override
    public void exe() {
        int hdl = getHandleType();
        switch (hdl) {
            // The only case; any other stored type leaves the text unchanged.
            case HDL_TEXT:
                getView().setText(mText);
                break;
        }
    }
}
