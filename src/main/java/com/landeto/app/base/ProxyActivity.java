/*
 * Host activity that builds a bare FrameLayout in code as its single fragment container and loads
 * the subclass's root delegate into it on first creation.
 */
package com.landeto.app.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import com.landeto.app.R;

import me.yokeyword.fragmentation.SupportActivity;

public abstract class ProxyActivity extends SupportActivity {
    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState );
        initContainer(savedInstanceState);
    }

    private void initContainer(final Bundle savedInstanceState) {
        final FrameLayout container=new FrameLayout(this);
        container.setId(R.id.id_delegate_container);
        setContentView(container);
        // On recreation the fragment manager restores the stack itself, so loading the root again
        // here would stack a second copy.
        if(savedInstanceState==null){
            loadRootFragment(R.id.id_delegate_container,setRootDelegate());
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }
    public abstract RainBowDelagate setRootDelegate();
}
