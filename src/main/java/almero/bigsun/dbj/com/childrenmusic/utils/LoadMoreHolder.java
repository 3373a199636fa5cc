package almero.bigsun.dbj.com.childrenmusic.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

/**
 * The load-more footer of an UltimateRecyclerView: a small spinner and "加载中..." in one centred
 * row, built in code.
 */
public class LoadMoreHolder {

    private View mLoadMoreView;

    /**
     * recyclerView is the list the footer is made for; the footer takes the list's full width.
     */
    public LoadMoreHolder(Context context, UltimateRecyclerView recyclerView) {
        int padding = Tools.getPixelByDip(context, 10);
        int spinnerSize = Tools.getPixelByDip(context, 20);

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER);
        container.setPadding(padding, padding, padding, padding);
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        container.addView(progressBar, new LinearLayout.LayoutParams(spinnerSize, spinnerSize));

        TextView textView = new TextView(context);
        textView.setText("加载中...");
        textView.setPadding(padding, 0, 0, 0);
        container.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mLoadMoreView = container;
    }

    /**
     * The footer to hand to the list's adapter through setCustomLoadMoreView.
     */
    public View getLoadMoreView() {
        return mLoadMoreView;
    }
}
