/*
 * Shows a full-screen popup over a dimmed background, with a grid of resource modules and the
 * current module marked as selected. Picking a module posts SelectModuleChanged with its id on the
 * default EventBus. Any item click, or a tap above or below the grid, closes the popup.
 */
package almero.bigsun.dbj.com.childrenmusic.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import almero.bigsun.dbj.com.childrenmusic.R;
import almero.bigsun.dbj.com.childrenmusic.context.AppContext;
import almero.bigsun.dbj.com.childrenmusic.events.SelectModuleChanged;
import almero.bigsun.dbj.com.childrenmusic.models.ResourceModule;
import almero.bigsun.dbj.com.childrenmusic.widgets.adapter.ModuleAdapter;

import de.greenrobot.event.EventBus;

/**
 * 用来展示给用户选择模块的弹出菜单
 */
public class ModulePickPopupWindow extends PopupWindow {

    View coreView;
    @Bind(R.id.gv_modules)
    GridView moduleGridView;
    Context mContext;

    public ModulePickPopupWindow(final Context context) {
        super(context);
        this.mContext = context;
        coreView = LayoutInflater.from(context).inflate(R.layout.layout_module_pick, null);
        ButterKnife.bind(this, coreView);
        // mItemClicklistener is a field initializer, which Java runs before this constructor body,
        // so the listener is already non-null here.
        ModuleAdapter adapter = new ModuleAdapter(context, mItemClicklistener, false);
        adapter.setData(AppContext.getInstance().getResourceModules());
        adapter.setSelectModuleId(AppContext.getInstance().getCurModuleId());
        this.setContentView(coreView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 0x80000000 is black at half opacity, which dims the screen behind the grid.
        ColorDrawable cdw = new ColorDrawable(0x80000000);
        this.setBackgroundDrawable(cdw);
        // Focusable so the popup receives touches and the back key closes it.
        this.setFocusable(true);
        moduleGridView.setAdapter(adapter);

        setOutsideTouchable(true);
        // 点击列表区域之外时关闭
        coreView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the vertical position is tested: a finger lifted above the grid's top or
                // below its bottom dismisses the popup. Returning true consumes every touch on the
                // background.
                int bottom = moduleGridView.getBottom();
                int top = moduleGridView.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > bottom || y < top) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }


    View.OnClickListener mItemClicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast expects the clicked view to be a ToggleButton tagged with its
            // ResourceModule. An unchecked toggle closes the popup without posting an event.
            ToggleButton clickV = (ToggleButton) v;
            if (clickV.isChecked()) {
                ResourceModule resourceModule = (ResourceModule) v.getTag();
                EventBus.getDefault().post(new SelectModuleChanged(resourceModule.getId()));
            }
            dismiss();
        }
    };
}
