/*
 * Reply listing ClassificationBean entries. getClassificationBeans returns the held list itself,
 * which is null when the reply has none, so guard for null before iterating.
 */
package com.zensatra.tiktokwallpaper.bean.response;

import com.zensatra.tiktokwallpaper.bean.model.ClassificationBean;
import java.util.List;

/**
 * The classifications.
 */
public class ClassificationListRspData extends BaseEntity<ClassificationListRspData.BodyEntity> {

    public class BodyEntity {
        private String code;
        private String message;
        private List<ClassificationBean> classificationBeans;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public List<ClassificationBean> getClassificationBeans() {
            return classificationBeans;
        }
    }
}
