/*
 * Lists a course's comments vertically, starting from a serialized list passed in the arguments
 * and growing as getCommentData appends single comments. onBindView finds the RecyclerView and
 * gives it a vertical layout manager. onLazyInitView then reads the arguments, builds the adapter
 * over the argument list and attaches it, so it relies on onBindView having already assigned
 * recyclerView. The list in couserCommentItems is the same object the adapter shows, which is what
 * lets getCommentData change what is on screen.
 */
package com.landeto.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.landeto.app.R;
import com.landeto.app.adapter.CourseCommentAdapter;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.model.CouserCommentItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CouserCommentFragment
        extends RainBowDelagate
{

    private List<CouserCommentItem> couserCommentItems = new ArrayList<>();
    private RecyclerView            recyclerView;
    private CourseCommentAdapter    courseCommentAdapter;
    private String                  courseId;

    @Override
    public Object setLayout() {
        return R.layout.fragment_course_comment;
    }

    public static CouserCommentFragment newInstance(String courseId, List<CouserCommentItem> couserCommentItems) {
        Bundle bundle = new Bundle();
        // The cast sends the caller's list in as a Serializable, so a list type that does not
        // implement Serializable fails here with a ClassCastException.
        bundle.putSerializable("Comment", (Serializable) couserCommentItems);
        bundle.putString("courseId", courseId);
        CouserCommentFragment fragment = new CouserCommentFragment();
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Replaces the initial empty list with the argument list, so later appends through
        // getCommentData land in the same list the adapter is built on.
        couserCommentItems = (List<CouserCommentItem>) getArguments().getSerializable("Comment");
        courseId = getArguments().getString("courseId");
        courseCommentAdapter = new CourseCommentAdapter(couserCommentItems);
        recyclerView.setAdapter(courseCommentAdapter);


        courseCommentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                Log.e("111-->", "" + (String) view.getTag());
            }
        });
        courseCommentAdapter.setEmptyView(R.layout.layout_empty_view, recyclerView);

    }

    private void assignViews(View view) {

        recyclerView = view.findViewById(R.id.recycler_view);
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View view) {
        assignViews(view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

    }

    /**
     * Needs onLazyInitView to have run first, because the adapter is only created there; the new
     * comment goes at the end and the whole list is redrawn.
     */
    public void getCommentData(CouserCommentItem couserCommentItem) {
        couserCommentItems.add(couserCommentItem);
        courseCommentAdapter.notifyDataSetChanged();

    }

}
