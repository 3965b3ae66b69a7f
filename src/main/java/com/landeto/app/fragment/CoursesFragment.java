/*
 * Course hub screen. On first display and on each pull-to-refresh it fetches the curriculum page,
 * flattens the response into one list of typed rows (banner, titles, videos, hint, horizontal and
 * two-column course rows) and lets CoursesAdapter render them. Clicks on row children are routed
 * by view id to the video, course list or course detail screens. The adapter holds the same list
 * object that initData clears and refills, so a refresh only needs notifyDataSetChanged.
 */
package com.landeto.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IFailure;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;
import com.landeto.app.adapter.CoursesAdapter;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.model.CourseGridItemBean;
import com.landeto.app.model.CourseItemBean;
import com.landeto.app.model.CourseSortItemBean;
import com.landeto.app.model.CourseTypeBean;
import com.landeto.app.model.CoursesPageModel;
import com.landeto.app.model.HomeTitleItemBean;
import com.landeto.app.model.VideoItemBean;
import com.landeto.app.utils.ListSplitUtils;
import com.landeto.app.utils.SPUtils;
import com.landeto.app.widget.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CoursesFragment extends RainBowDelagate {

    RelativeLayout rlt_topbar;
    MyRecyclerView myRecyclerView;
    CoursesAdapter coursesAdapter;

    private SwipeRefreshLayout home_refresh;

    public static CoursesFragment newInstance(){
        final Bundle bundle=new Bundle();
        final CoursesFragment fragment=new CoursesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_courses;
    }


    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        setTopbar(rootView,"恋爱学堂",true);

        rlt_topbar=rootView.findViewById(R.id.rlt_topbar);

        myRecyclerView = rootView.findViewById(R.id.recyclerView);

        home_refresh=rootView.findViewById(R.id.home_refresh);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(_mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        coursesAdapter=new CoursesAdapter(courseItemBeanList,_mActivity);
        myRecyclerView.setAdapter(coursesAdapter);
        onClickListener();
        // Pull-to-refresh reruns the same request as the first load, and every callback path in
        // initData turns the spinner off.
        home_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
    }

    private void onClickListener() {
        coursesAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.tv_more:
                        // The more link carries its title bean as the view's default tag. The
                        // recommended video title is built without an id, so it is told apart by
                        // its title text and opens the video screen. Course type titles instead
                        // pass their id and name to the course list.
                        HomeTitleItemBean bean=(HomeTitleItemBean) view.getTag();
                        if(bean !=null){
                            if(bean.titleName.equals("推荐视频")){
                                _mActivity.start(VideoTeachFragment.newInstance());
                            }else{
                                _mActivity.start(CouserListFragment.newInstance(bean.id,
                                        bean.titleName));
                            }

                        }
                        break;

                    case R.id.rlt_left:
                        // Course cells keep the course id in the default tag and the title under
                        // the courseTitle key. All three cell kinds open the same detail screen
                        // with these values.
                        String courseId = (String) view.getTag();
                        String courseTitle = (String) view.getTag(R.id.courseTitle);
                        _mActivity.start(VideoCourseDetailFragment.newInstance(courseTitle, courseId));
                        break;
                    case R.id.rlt_right:
                        String courseId2 = (String) view.getTag();
                        String courseTitle2 = (String) view.getTag(R.id.courseTitle);
                        _mActivity.start(VideoCourseDetailFragment.newInstance(courseTitle2, courseId2));
                        break;
                    case R.id.rlt_list_item:
                        String courseId3 = (String) view.getTag();
                        String courseTitle3 = (String) view.getTag(R.id.courseTitle);
                        _mActivity.start(VideoCourseDetailFragment.newInstance(courseTitle3, courseId3));
                        break;
                    default: break;
                }
            }
        });
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initData();
    }

    /**
     * Created with the instance, before onBindView, so the adapter receives a non-null list.
     * initData changes this object in place and never replaces it, which keeps the adapter's
     * reference valid.
     */
    List<CourseItemBean> courseItemBeanList=new ArrayList<>();
    private void initData(){
        // The request goes out either way, sending an empty token when none is saved.
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        RestClient.builder()
                .setUrl("curriculum")
                .setParams("bannelVersionNum", CST_APPINFO.BANNELVERSIONNUM)
                .setParams("token", token)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        GSONUtil<CoursesPageModel> gsonUtil = new GSONUtil<>();
                        CoursesPageModel dataEntity =gsonUtil.JsonStrToObject(response,
                                CoursesPageModel.class);
                        if (dataEntity != null && dataEntity.code==200) {
                            // Clearing before assembling makes each successful load replace the
                            // rows rather than append to them. On any other outcome the old rows
                            // stay on screen.
                            courseItemBeanList.clear();
                            assemblyData(dataEntity);
                            coursesAdapter.notifyDataSetChanged();
                            home_refresh.setRefreshing(false);

                        } else {
                            if (dataEntity != null) {
                                ToastUtil.showShort(_mActivity, dataEntity.message);
                            }
                            home_refresh.setRefreshing(false);
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        home_refresh.setRefreshing(false);
                    }
                })
                .build()
                .get();
    }

    /**
     * 组装数据
     */
    private void assemblyData(CoursesPageModel dataEntity) {
        //header banner
        if(dataEntity.data.banners !=null){
            // Rows are appended in display order: the banner, the recommended video block, one
            // hint row, then one block per course type. The banner row needs only a non-null list,
            // so an empty list still adds it.
            CourseItemBean courseHeaderItemBean=new CourseItemBean();
            courseHeaderItemBean.ViewType=CourseItemBean.BANNER;
            courseHeaderItemBean.bannerList=dataEntity.data.banners;
            courseItemBeanList.add(courseHeaderItemBean);
        }

        //推荐视频
        List<VideoItemBean> videoItemBeans=dataEntity.data.videos;
        // The video block needs a non-empty list: one title row, then one VIDEO_LIST_ITEM row per
        // video. For 3 videos that adds 4 rows.
        if(videoItemBeans !=null && videoItemBeans.size()>0){
            CourseItemBean courseItemBean=new CourseItemBean();
            courseItemBean.ViewType=CourseItemBean.TITLE_ITEM;
            HomeTitleItemBean homeTitleItemBean=new HomeTitleItemBean();
            homeTitleItemBean.titleName="推荐视频";
            courseItemBean.courseTitleItemBean=homeTitleItemBean;
            courseItemBeanList.add(courseItemBean);

            for(int i=0; i<videoItemBeans.size(); i++){
                CourseItemBean courseVideoItemBean=new CourseItemBean();
                courseVideoItemBean.ViewType=CourseItemBean.VIDEO_LIST_ITEM;
                courseVideoItemBean.videoItemBean=videoItemBeans.get(i);
                courseItemBeanList.add(courseVideoItemBean);
            }
        }


        // Added on every successful load, whatever the other sections hold.
        CourseItemBean courseHintItemBean=new CourseItemBean();
        courseHintItemBean.ViewType=CourseItemBean.TITLE_HINT;
        courseItemBeanList.add(courseHintItemBean);


        List<CourseTypeBean> courseTypeBeans= dataEntity.data.curriculumTypes;
        for(int i=0; i<courseTypeBeans.size(); i++){
            // Types with no courses add no rows at all, not even a title. The layout choice uses
            // the index, not the count of types shown. If type 0 is empty it is skipped, and type
            // 1 still gets two-column rows, so no type is shown horizontally.
            if(courseTypeBeans.get(i).curriculums.size()>0){
                CourseItemBean courseItemBean=new CourseItemBean();
                courseItemBean.ViewType=CourseItemBean.TITLE_ITEM;
                HomeTitleItemBean homeTitleItemBean=new HomeTitleItemBean();
                homeTitleItemBean.id= dataEntity.data.curriculumTypes.get(i).id;
                homeTitleItemBean.titleName= dataEntity.data.curriculumTypes.get(i).name;
                courseItemBean.courseTitleItemBean=homeTitleItemBean;
                courseItemBeanList.add(courseItemBean);
                //第一个分类整体展示，其余按两个一组拆分
                if(i==0){
                    CourseItemBean courseRowItemBean=new CourseItemBean();
                    courseRowItemBean.ViewType=CourseItemBean.HORIZONTAL_ITEM;
                    CourseGridItemBean rowGridItemBean=new CourseGridItemBean();
                    // The whole course list of the first type goes into one horizontal row. The
                    // bean is given the same list object from the response, not a copy.
                    rowGridItemBean.gridItemBeans=courseTypeBeans.get(i).curriculums;
                    courseRowItemBean.courseGridItemBean=rowGridItemBean;
                    courseItemBeanList.add(courseRowItemBean);
                }else {
                    List<List<com.landeto.app.model.GridItemBean>> coursePairs=ListSplitUtils.fixedGrouping(dataEntity.data.curriculumTypes.get(i).curriculums,2);
                    if(coursePairs!=null){
                        // Each group returned by fixedGrouping becomes one GRID_NORMAL_ITEM row,
                        // and that row's grid list receives the group's items.
                        for (List<com.landeto.app.model.GridItemBean> list: coursePairs) {
                            CourseItemBean coursePairItemBean=new CourseItemBean();
                            coursePairItemBean.ViewType=CourseItemBean.GRID_NORMAL_ITEM;
                            CourseGridItemBean courseGridItemBean=new CourseGridItemBean();
                            courseGridItemBean.gridItemBeans.addAll(list);
                            coursePairItemBean.courseGridItemBean=courseGridItemBean;
                            courseItemBeanList.add(coursePairItemBean);
                        }
                    }
                }
            }
        }


    }

    /**
     * Builds a SORT_ITEM row with three sort entries of type 1, 2 and 3, in that order. The first
     * always has id "1"; the other two take id2 and id3.
     */
    private CourseItemBean setSortData(String id2, String id3) {
        CourseItemBean courseItemBean=new CourseItemBean();
        courseItemBean.ViewType=CourseItemBean.SORT_ITEM;
        CourseSortItemBean courseSortItemBean=new CourseSortItemBean();
        CourseSortItemBean.SortItemBean sortItemBean=courseSortItemBean.new SortItemBean();
        sortItemBean.type=1;
        sortItemBean.id="1";
        CourseSortItemBean.SortItemBean sortItemBean2=courseSortItemBean.new SortItemBean();
        sortItemBean2.type=2;
        sortItemBean2.id=id2;
        CourseSortItemBean.SortItemBean sortItemBean3=courseSortItemBean.new SortItemBean();
        sortItemBean3.type=3;
        sortItemBean3.id=id3;
        courseSortItemBean.sortItemBeanList.add(sortItemBean);
        courseSortItemBean.sortItemBeanList.add(sortItemBean2);
        courseSortItemBean.sortItemBeanList.add(sortItemBean3);
        courseItemBean.courseSortItemBean=courseSortItemBean;
        return courseItemBean;
    }
}
