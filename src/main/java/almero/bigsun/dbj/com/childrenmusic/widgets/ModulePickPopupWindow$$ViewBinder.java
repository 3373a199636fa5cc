/*
 * Sets ModulePickPopupWindow's moduleGridView from the R.id.gv_modules view in source, throwing
 * with the field named if that view is missing or not a GridView, and nulls the field on unbind.
 */
package almero.bigsun.dbj.com.childrenmusic.widgets;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import almero.bigsun.dbj.com.childrenmusic.R;

public class ModulePickPopupWindow$$ViewBinder<T extends almero.bigsun.dbj.com.childrenmusic.widgets.ModulePickPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_modules, "field 'moduleGridView'");
    target.moduleGridView = finder.castView(view, R.id.gv_modules, "field 'moduleGridView'");
  }

  @Override public void unbind(T target) {
    target.moduleGridView = null;
  }
}
