/*
 * Shows in a grid the navigation items passed by the caller, under the caller's title, drawing
 * each one with the circle-menu view holder and opening a tapped one through
 * NaviItemOnClickListener.
 */
package com.wellebex.main.v1.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.main.v1.entity.db.NaviItemDB;
import com.wellebex.main.v1.listener.NaviItemOnClickListener;
import com.wellebex.main.v3.viewholder.NaviCircleMenuViewHolder;

import java.util.List;

/**
 * The navigation items that do not fit the home circle menu ("moduleList"), titled "moduleTitle";
 * each opens like a menu item.
 */
public class ModuleMoreActivity extends WellebexBaseActivity {
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private GridView mainMoreGvModule;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_main_more_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        setTitle(getIntent().getStringExtra("moduleTitle"));
        // The caller must pass the items as a parcelable list of NaviItemDB; the grid shows them
        // in that order.
        List<NaviItemDB> items = getIntent().getParcelableArrayListExtra("moduleList");
        final ListViewDataAdapter<NaviItemDB> adapter = new ListViewDataAdapter<>(new ViewHolderCreator<NaviItemDB>() {
            @Override
            public ViewHolderBase<NaviItemDB> createViewHolder(int position) {
                return new NaviCircleMenuViewHolder();
            }
        });
        adapter.refreshDataList(items);
        mainMoreGvModule.setAdapter(adapter);
        mainMoreGvModule.setOnItemClickListener(new OnItemClickEffectiveListener() {
            @Override
            public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item is read from the adapter by position, the same list that was
                // given to refreshDataList.
                NaviItemDB item = adapter.getItem(position);
                // A listener is built on each tap from the item's app code, link type, link and
                // title, and run at once with the tapped view.
                new NaviItemOnClickListener(ModuleMoreActivity.this, item.getAppCode(), item.getLinkType(),
                        item.getLink(), item.getTitle()).onClickEffective(view);
            }
        });
    }

    /**
     * Nothing is restored from saved state; all input comes from the intent.
     */
    @Override
    protected void initBundle(Bundle savedInstanceState) {
    }
}
