/*
 * Courses page response: data bundles banners, course categories and videos.
 */
package com.landeto.app.model;

import java.io.Serializable;
import java.util.List;

public class CoursesPageModel extends BaseModel {
    public CoursesBean data;

    /**
     * Inner, not static, so each instance is tied to an enclosing model.
     */
    public class CoursesBean implements Serializable {
        public List<BannerPinkBean> banners;
        public List<CourseTypeBean> curriculumTypes;
        public List<VideoItemBean> videos;
    }
}
