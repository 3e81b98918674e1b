/*
 * Extends the base container record with sender name, origin place, entered and sorted bag counts
 * and batch order. It defines identity and ordering by nativePlace alone: compareTo, equals and
 * hashCode all key on it. Two containers with the same place therefore count as equal regardless
 * of container number or flight, and a HashSet or TreeSet keeps at most one container per place,
 * including a single one with a null place. getCurStatusName turns the inherited status code into
 * text from the app's string resources.
 */
package com.norsavan.net.bean;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;

import com.norsavan.bag.R;

import java.io.Serializable;

/**
 * 航班集装器信息
 */
public class FlightContainer extends FlightContainerBase implements Serializable,Comparable<FlightContainer>{
    private static final long serialVersionUID = 1L;

    private String sendUserName; //打单用户姓名

    private String nativePlace; //集装器归属地

    private Integer totalCount; //已经录入的行李数量

    private Integer sortedCount; // 已经分拣的行李数量

    private Integer batchOrder; // 打单批次

    @Override
    public int compareTo(FlightContainer o) {
        if((nativePlace!=null && o!=null) && (o.nativePlace != null)){
            return nativePlace.compareTo(o.nativePlace);
        }
        if (o == null) {
            return -1;
        }
        if (nativePlace == null) {
            return o.nativePlace == null ? 0 : -1;
        }
        return 1;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Kept consistent with compareTo: a null obj fails instanceof and gives false, and two
        // containers whose places are both null are equal.
        return obj instanceof FlightContainer && compareTo((FlightContainer) obj)==0;
    }



    public Integer getBatchOrder() {
        return batchOrder;
    }

    public void setBatchOrder(Integer batchOrder) {
        this.batchOrder = batchOrder;
    }




    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }


    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public Integer getSortedCount() {
        return sortedCount;
    }

    public void setSortedCount(Integer sortedCount) {
        this.sortedCount = sortedCount;
    }



    // 将状态码 "0"~"5" 映射为对应的显示文字，其他状态返回空串
    public String getCurStatusName(Context context){
        Resources resources;
        int resId;
        // The base class starts curStatus at "0", so a fresh container maps to container_state_0.
        // An unknown or null code returns "" before context is touched.
        if ("0".equals(getCurStatus())) {
            resources = context.getResources();
            resId = R.string.container_state_0;
        } else if ("1".equals(getCurStatus())) {
            resources = context.getResources();
            resId = R.string.container_state_1;
        } else if ("2".equals(getCurStatus())) {
            resources = context.getResources();
            resId = R.string.container_state_2;
        } else if ("3".equals(getCurStatus())) {
            resources = context.getResources();
            resId = R.string.container_state_3;
        } else if ("4".equals(getCurStatus())) {
            resources = context.getResources();
            resId = R.string.container_state_4;
        } else if ("5".equals(getCurStatus())) {
            resources = context.getResources();
            resId = R.string.container_state_5;
        } else {
            return "";
        }
        return resources.getString(resId);
    }


    @Override
    public int hashCode() {
        // Matches equals: equal places give equal hashes, and a null place hashes to 0.
        return nativePlace == null ? 0 : nativePlace.hashCode();
    }
}
