/*
 * Models a cart of courses: goods grouped under activities, a flat list of cart goods and a list
 * of disabled goods, where each activity may carry sale-discount rules made of timed discount
 * entries. CourseActivitysBean and CourseGood both extend SpecialCourseInfo, and CourseGood bases
 * equality and hashing on courseId alone, so collections treat goods for the same course as one.
 * Beyond accessors, the only logic is trimming an activity's description and that identity rule.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import android.text.TextUtils;

import java.util.List;

public class TrolleyInfo  {

    /**
     * Activities, each holding its own cartItems list of goods; null until set.
     */
    private List<CourseActivitysBean> courseActivitys;
    /**
     * Goods kept apart from the usable items; nothing in this class moves a good between this list
     * and the others.
     */
    private List<CourseGood> disabledCourses;

    private List<CourseGood> courseCartItems;

    public List<CourseActivitysBean> getCourseActivitys() {
        return courseActivitys;
    }

    public void setCourseActivitys(List<CourseActivitysBean> courseActivitys) {
        this.courseActivitys = courseActivitys;
    }

    public List<CourseGood> getCourseCartItems() {
        return courseCartItems;
    }

    public void setCourseCartItems(List<CourseGood> courseCartItems) {
        this.courseCartItems = courseCartItems;
    }

    public List<CourseGood> getDisabledCourses() {
        return disabledCourses;
    }

    public void setDisabledCourses(List<CourseGood> disabledCourses) {
        this.disabledCourses = disabledCourses;
    }

    /**
     * An activity entry that is itself a SpecialCourseInfo, adding a tag, a description, optional
     * discount rules and the cart goods that belong to it.
     */
    public static class CourseActivitysBean extends  SpecialCourseInfo{
        private String currentActivityTag;
        private String currentDesc;

        private SaleDiscountBean saleDiscount;
        
        private List<CourseGood> cartItems;

        public String getCurrentActivityTag() {
            return currentActivityTag;
        }


        public SaleDiscountBean getSaleDiscount() {
            return saleDiscount;
        }

        public void setSaleDiscount(SaleDiscountBean saleDiscount) {
            this.saleDiscount = saleDiscount;
        }

        public List<CourseGood> getCartItems() {
            return cartItems;
        }

        public void setCartItems(List<CourseGood> cartItems) {
            this.cartItems = cartItems;
        }

        /**
         * Null or empty text is returned unchanged; anything else is trimmed, so "  Sale " becomes
         * "Sale" and a whitespace-only "  " becomes "", because TextUtils.isEmpty does not count
         * spaces as empty.
         */
        public String getCurrentDesc() {
            return TextUtils.isEmpty(currentDesc)? currentDesc: currentDesc.trim();
        }

        /**
         * Discount rules for an activity: a voucher flag, old and new description text, a string
         * type, an int user type and the list of timed discount entries, all stored without
         * interpretation.
         */
        public static class SaleDiscountBean {

            private boolean ableVoucher;
            private String newDescribe;
            private String oldDescribe;
            private String type;
            private int userType;
            private List<DiscountInfoBean> discountInfo;

            public boolean isAbleVoucher() {
                return ableVoucher;
            }

            public void setAbleVoucher(boolean ableVoucher) {
                this.ableVoucher = ableVoucher;
            }

            public String getNewDescribe() {
                return newDescribe;
            }

            public void setNewDescribe(String newDescribe) {
                this.newDescribe = newDescribe;
            }

            public String getOldDescribe() {
                return oldDescribe;
            }

            public void setOldDescribe(String oldDescribe) {
                this.oldDescribe = oldDescribe;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public int getUserType() {
                return userType;
            }

            public void setUserType(int userType) {
                this.userType = userType;
            }

            public List<DiscountInfoBean> getDiscountInfo() {
                return discountInfo;
            }

            public void setDiscountInfo(List<DiscountInfoBean> discountInfo) {
                this.discountInfo = discountInfo;
            }

            /**
             * One discount entry holding begin and end times as longs, a count, a discount value
             * and an int type; none of these values are read or combined inside this class.
             */
            public static class DiscountInfoBean {

                private long beginTime;
                private int count;
                private int discount;
                private long endTime;
                private int type;

                public long getBeginTime() {
                    return beginTime;
                }

                public void setBeginTime(long beginTime) {
                    this.beginTime = beginTime;
                }

                public int getCount() {
                    return count;
                }

                public void setCount(int count) {
                    this.count = count;
                }

                public int getDiscount() {
                    return discount;
                }

                public void setDiscount(int discount) {
                    this.discount = discount;
                }

                public long getEndTime() {
                    return endTime;
                }

                public void setEndTime(long endTime) {
                    this.endTime = endTime;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }
            }
        }
    }

    /**
     * A cart good: a SpecialCourseInfo with its own courseId, courseName, goodId and deletion
     * flag.
     */
    public static class CourseGood extends SpecialCourseInfo {
        private String courseId;
        private String courseName;

        private String goodId;

        /**
         * Read through isIsDelete; it plays no part in equals or hashCode, so a deleted and a live
         * good for the same course compare equal.
         */
        private boolean isDelete;

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getGoodId() {
            return goodId;
        }

        public void setGoodId(String goodId) {
            this.goodId = goodId;
        }

        public boolean isIsDelete() {
            return isDelete;
        }

        public void setIsDelete(boolean isDelete) {
            this.isDelete = isDelete;
        }


        /**
         * Two goods are equal when their courseIds match, whatever their goodId or name. For
         * example, goods ("c1", goodId "g1") and ("c1", goodId "g2") are equal, so List.contains
         * or remove finds either one, and a HashSet keeps only one.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof CourseGood) {
                CourseGood courseGood = (CourseGood) o;
                // TextUtils.equals treats two nulls as equal, so goods that both lack a courseId
                // match each other, while a null id and an empty id do not match.
                return TextUtils.equals(this.courseId, courseGood.courseId);
            } else {
                // Any argument that is not a CourseGood, null included, is passed to
                // SpecialCourseInfo's equals.
                return super.equals(o);
            }
        }

        /**
         * Matches equals: equal courseIds give equal hashes. A null id and an empty id are unequal
         * under equals but both hash to 0, which the equals/hashCode contract allows.
         */
        @Override
        public int hashCode() {
            // With a non-empty id the hash matches courseId's, so hash-based collections group
            // items by course; null or empty ids all hash to 0.
            if (TextUtils.isEmpty(courseId)) {
                return 0;
            } else {
                return courseId.hashCode();
            }
        }
    }

}
