/*
 * A settings row that shows the version string. It has no icon (resource id 0), its title resource
 * is formatted with the version, and clicks do nothing. Each getViewBinder call builds a fresh
 * binder that carries the version.
 */
package tw.com.obdalio.showgirl.setting;

import android.view.View;
import android.widget.TextView;

import tw.com.obdalio.showgirl.R;

class VersionOption implements Option {

    private String version;

    public VersionOption(String version) {
        this.version = version;
    }

    @Override
    public int getIconRes() {
        return 0;
    }

    @Override
    public int getTitleRes() {
        return R.string.setting_version;
    }

    @Override
    public ViewBinder getViewBinder() {
        return new VersionViewBinder(version);
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Keeps the normal binder's icon handling, fills the title format with the version, and never
     * sets a click listener.
     */
    private static class VersionViewBinder extends NormalOptionViewBinder {

        private String version;

        public VersionViewBinder(String version) {
            this.version = version;
        }

        @Override
        public void bindText(View view, Option option) {
            // getString formats the title resource with the version as its argument.
            String title = view.getContext().getString(option.getTitleRes(), version);
            ((TextView) view).setText(title);
        }

        @Override
        public void bindClickListener(View view, View.OnClickListener listener) {

        }
    }
}
