/*
 * Holds a parsed page reply: a data object with banners and categories, where each category holds
 * child entries with id, name, picture URL and remark. Parcel support is declared, but the Parcel
 * constructor reads nothing and writeToParcel writes nothing.
 */
package com.landeto.app.fragment.talkView.speech;

import android.os.Parcel;
import android.os.Parcelable;

import com.landeto.app.model.BannerPinkBean;
import com.landeto.app.model.BaseModel;

import java.io.Serializable;
import java.util.List;

public class VerbalTrickPageBean extends BaseModel implements Serializable,Parcelable {

    public VerbalTrickBean data;
   public class VerbalTrickBean{
       public List<BannerPinkBean> banners;

       public List<VerbalTrickCategorys> categorys;


   }

    /**
     * A category pairs a name and remark with its childs, which is the list the second menu shows.
     */
    public class VerbalTrickCategorys {

            public String name;
            public String remark;
            public List<CategoryChild> childs;


    }
    /**
     * A child's name is what the second menu passes on when the child is tapped.
     */
    public class CategoryChild{
         public String id;
         public String name;
         public String picUrl;
         public String remark;
     }

    protected VerbalTrickPageBean(Parcel in) {

    }

    /**
     * Builds instances through the Parcel constructor, which reads no fields, so data starts as
     * null.
     */
    public static final Creator<VerbalTrickPageBean> CREATOR = new Creator<VerbalTrickPageBean>() {
        @Override
        public VerbalTrickPageBean createFromParcel(Parcel in) {
            return new VerbalTrickPageBean(in);
        }

        @Override
        public VerbalTrickPageBean[] newArray(int size) {
            return new VerbalTrickPageBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {

    }
}
