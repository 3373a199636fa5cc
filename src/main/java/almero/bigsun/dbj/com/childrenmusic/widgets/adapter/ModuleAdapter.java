package almero.bigsun.dbj.com.childrenmusic.widgets.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ToggleButton;

import almero.bigsun.dbj.com.childrenmusic.R;
import almero.bigsun.dbj.com.childrenmusic.models.ResourceModule;

import java.util.ArrayList;
import java.util.List;

/**
 * One ToggleButton per module for a GridView. Each button is tagged with its ResourceModule, is
 * checked when its module is the selected one, and hands its clicks to the given listener.
 */
public class ModuleAdapter extends BaseAdapter {

    private Context mContext;
    private View.OnClickListener mClickListener;
    /**
     * True for the narrow one-row bar of the home tab: names longer than 5 characters are cut to
     * 5 plus "...", so "abcdefgh" shows as "abcde...". The full pick grid shows whole names.
     */
    private boolean mShortName;
    private List<ResourceModule> mModules = new ArrayList<>();
    /**
     * -1 selects nothing.
     */
    private int mSelectModuleId = -1;

    public ModuleAdapter(Context context, View.OnClickListener clickListener, boolean shortName) {
        this.mContext = context;
        this.mClickListener = clickListener;
        this.mShortName = shortName;
    }

    /**
     * The modules are copied into this adapter's own list. Null just empties it.
     */
    public void setData(List<ResourceModule> data) {
        mModules.clear();
        if (data != null) {
            mModules.addAll(data);
        }
    }

    public void setSelectModuleId(int moduleId) {
        this.mSelectModuleId = moduleId;
    }

    @Override
    public int getCount() {
        return mModules.size();
    }

    @Override
    public ResourceModule getItem(int position) {
        return mModules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ToggleButton button;
        if (convertView instanceof ToggleButton) {
            button = (ToggleButton) convertView;
        } else {
            button = new ToggleButton(mContext);
            button.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            button.setSingleLine(true);
            button.setBackgroundResource(R.drawable.bg_module_toggle);
            button.setTextColor(mContext.getResources().getColorStateList(R.color.module_toggle_text));
        }
        ResourceModule module = getItem(position);
        String text = module.getModuleName() == null ? "" : module.getModuleName();
        if (mShortName && text.length() > 5) {
            text = text.substring(0, 5) + "...";
        }
        button.setTextOn(text);
        button.setTextOff(text);
        // setChecked also shows textOn or textOff, so the text follows the lines above.
        button.setChecked(module.getId() == mSelectModuleId);
        button.setTag(module);
        button.setOnClickListener(mClickListener);
        return button;
    }
}
