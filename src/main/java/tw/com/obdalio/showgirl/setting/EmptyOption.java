/*
 * Placeholder entry for blank or unrecognised keys. Its resource ids are 0 and its nested binder
 * does nothing, so a slot bound with it keeps the text and icon the layout inflated and gets no
 * click listener.
 */
package tw.com.obdalio.showgirl.setting;

import android.view.View;

class EmptyOption implements Option{
    @Override
    public int getIconRes() {
        return 0;
    }

    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public ViewBinder getViewBinder() {
        return EmptyViewBinder.getInstance();
    }

    @Override
    public void onClick(View v) {

    }

    private static class EmptyViewBinder implements ViewBinder {

        /**
         * Created eagerly and shared by every empty entry, since the binder holds no state.
         */
        private static EmptyViewBinder binder = new EmptyViewBinder();

        static ViewBinder getInstance() {
            return binder;
        }

        @Override
        public void bindText(View view, Option option) {

        }

        @Override
        public void bindIcon(View view, Option option) {

        }

        @Override
        public void bindClickListener(View view, View.OnClickListener listener) {

        }
    }
}
