/*
 * Adds parent lookup and top bar helpers to BaseDelegate. The helpers look up fixed ids in the
 * root view passed in, so they only work with layouts that include that top bar.
 */
package com.landeto.app.base;

import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landeto.app.R;

public abstract class RainBowDelagate extends BaseDelegate {
    /**
     * Unchecked cast: the caller picks T, and a mismatch with the real parent fragment fails at
     * the assignment. It returns null when this fragment is not nested.
     */
    public <T extends RainBowDelagate> T getParentDelegate(){
        return (T) getParentFragment();
    }

    public void setTopbar(@NonNull View rootView, String title){
        TextView tv_topbar_title=rootView.findViewById(R.id.tv_topbar_title);
        LinearLayout lt_back=rootView.findViewById(R.id.lt_back);
        // The back click is wired only when the title view exists, and pressing back pops this
        // delegate off the stack.
        if(tv_topbar_title!=null){
            tv_topbar_title.setText(title);
            lt_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pop();
                }
            });
        }
    }

    public void hideTopBar(@NonNull View rootView){
        RelativeLayout rlt_topbar=rootView.findViewById(R.id.rlt_topbar);
        rlt_topbar.setVisibility(View.GONE);
    }
    public  void setTopbar(@NonNull View rootView, String title, boolean is_back){
        TextView tv_topbar_title=rootView.findViewById(R.id.tv_topbar_title);
        LinearLayout lt_back=rootView.findViewById(R.id.lt_back);
        if(tv_topbar_title!=null){
            tv_topbar_title.setText(title);
        }
        // Unlike the two-argument form, this one also sets the back button's visibility, showing
        // and wiring it only when is_back is true.
        if(is_back){
            lt_back.setVisibility(View.VISIBLE);
            lt_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pop();
                }
            });
        }else{
            lt_back.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("ClipboardManager", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
