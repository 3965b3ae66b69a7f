/*
 * Displays a list of strings in a dialog as soon as it is built and returns the tapped entry with
 * its index. getData wraps each string in a one-key map so a SimpleAdapter can bind it to the
 * row's title view. The click handler reads back from the same list by position, so that list must
 * not change while the dialog is open.
 */
package com.landeto.app.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.landeto.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomSelectorDailog {
    private Context context;
    private List<String> array;
    private OnDialogSelectListener onSelectListener;
    private ModelDialog dialog;

    /**
     * 自定义对话框，从数组中选择
     *
     * @param context        上下文
     * @param array          选择的数据源
     * @param onSelectListener 回调接口
     */
    public CustomSelectorDailog(Context context, List<String> array, OnDialogSelectListener onSelectListener) {
        this.context = context;
        this.array = array;
        this.onSelectListener = onSelectListener;
        this.show();
    }

    private void show() {
        dialog = new ModelDialog((Activity) context,R.layout.dialog_selector_list, R.style.normal_theme_dialog);
        dialog.show();

        ListView lvSelector = dialog.findViewById(R.id.lv_selector);

        SimpleAdapter adapter = new SimpleAdapter(this.context, getData(),
                R.layout.list_item_selector, new String[]{"title"}, new int[]{R.id.tv_selector_title});

        lvSelector.setAdapter(adapter);

        lvSelector.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The callback runs before dismiss. For example, tapping the second row of
                // ["A","B"] reports (1, "B").
                onSelectListener.onSelectText(position, array.get(position));
                dialog.dismiss();
            }
        });
    }

    /**
     * An empty list yields an empty adapter, so the dialog opens with no rows and the listener can
     * never fire.
     */
    private List<Map<String, String>> getData() {
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("title", array.get(i));
            list.add(map);
        }
        return list;
    }

    public interface OnDialogSelectListener {
        void onSelectText(int position, String text);
    }

}
