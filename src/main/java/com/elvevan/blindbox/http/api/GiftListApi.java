/*
 * Describes a request to "gift/list" and the shape of its paged reply. The request side holds
 * vip_only, type, hot, list_rows and page as strings. list_rows and page have no-argument setters
 * that fix them at "50" and "1", so a request using both asks for the first page of fifty entries.
 * Bean mirrors one page: total, per_page, current_page, last_page and a list of GiftData rows,
 * each with plain getters and setters.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.ArrayList;

public class GiftListApi implements IRequestApi {
    private String vip_only;

    public GiftListApi setVip_only(String vip_only) {
        this.vip_only = vip_only;
        return this;
    }

    private String type;
    @Override
    public String getApi() {
        return "gift/list";
    }
    private String list_rows;
    /**
     * Fixes the page size at "50", and a caller has no argument for choosing another size. If this
     * setter is never called, list_rows stays null.
     */
    public GiftListApi setList_rows() {
        list_rows = "50";
        return this;
    }
    private String page;
    /**
     * Always selects page "1". There is no setter taking another page number, so later pages
     * cannot be requested through this class.
     */
    public GiftListApi setPage() {
        page = "1";
        return this;
    }

    private String hot;
    public GiftListApi setType(String type) {
        this.type = type;
        return this;
    }
    public GiftListApi setHot(String hot) {
        this.hot = hot;
        return this;
    }
    /**
     * Holds a paging header plus rows. per_page is a String while total, current_page and
     * last_page are Integer, so per_page must be parsed before any numeric comparison. A boxed
     * field can be null, and unboxing a null one, for example total in an int expression, throws
     * NullPointerException.
     */
    public static final class Bean {
        private Integer total;
        private String per_page;
        private Integer current_page;
        private Integer last_page;
        /**
         * Rows of the current page. The list is null until it is set, so check it before
         * iterating.
         */
        private ArrayList<GiftData> data;

        public Integer getTotal() {
            return total;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }

        public String getPer_page() {
            return per_page;
        }

        public void setPer_page(String per_page) {
            this.per_page = per_page;
        }

        public Integer getCurrent_page() {
            return current_page;
        }

        public void setCurrent_page(Integer current_page) {
            this.current_page = current_page;
        }

        public Integer getLast_page() {
            return last_page;
        }

        public void setLast_page(Integer last_page) {
            this.last_page = last_page;
        }

        public ArrayList<GiftData> getData() {
            return data;
        }

        public void setData(ArrayList<GiftData> data) {
            this.data = data;
        }

        /**
         * Describes one gift entry. Apart from isCheck, every field is a boxed Integer or a String
         * and starts null. Note that price is a String, not a number.
         */
        public static class GiftData {
            private Integer createtime;
            private Integer egg_only;
            private Integer hotswitch;
            private Integer id;
            private Integer gift_id;
            private String image;
            private String name;
            private Integer openswitch;
            private Integer playswitch;
            private String price;
            private Integer specialswitch;
            private Integer state;
            private String thumbimage;
            private Integer weigh;
            private Integer gift_num;
            /**
             * Selection flag that starts false and is changed through setCheck. Unlike the other
             * fields it is a primitive, so it is never null.
             */
            private boolean isCheck = false;
            private Integer vip_only;

            public Integer getCreatetime() {
                return createtime;
            }

            public void setCreatetime(Integer createtime) {
                this.createtime = createtime;
            }

            public Integer getEgg_only() {
                return egg_only;
            }

            public void setEgg_only(Integer egg_only) {
                this.egg_only = egg_only;
            }

            public Integer getHotswitch() {
                return hotswitch;
            }

            public void setHotswitch(Integer hotswitch) {
                this.hotswitch = hotswitch;
            }

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public Integer getGift_id() {
                return gift_id;
            }

            public void setGift_id(Integer gift_id) {
                this.gift_id = gift_id;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Integer getOpenswitch() {
                return openswitch;
            }

            public void setOpenswitch(Integer openswitch) {
                this.openswitch = openswitch;
            }

            public Integer getPlayswitch() {
                return playswitch;
            }

            public void setPlayswitch(Integer playswitch) {
                this.playswitch = playswitch;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public Integer getSpecialswitch() {
                return specialswitch;
            }

            public void setSpecialswitch(Integer specialswitch) {
                this.specialswitch = specialswitch;
            }

            public Integer getState() {
                return state;
            }

            public void setState(Integer state) {
                this.state = state;
            }

            public String getThumbimage() {
                return thumbimage;
            }

            public void setThumbimage(String thumbimage) {
                this.thumbimage = thumbimage;
            }

            public Integer getWeigh() {
                return weigh;
            }

            public void setWeigh(Integer weigh) {
                this.weigh = weigh;
            }

            /**
             * The getter is named isCheck and the setter setCheck, following the boolean bean
             * convention in which the "is" prefix is dropped from the property name.
             */
            public boolean isCheck() {
                return isCheck;
            }

            public void setCheck(boolean check) {
                isCheck = check;
            }

            public Integer getGift_num() {
                return gift_num;
            }

            public void setGift_num(Integer gift_num) {
                this.gift_num = gift_num;
            }

            public Integer getVip_only() {
                return vip_only;
            }

            public void setVip_only(Integer vip_only) {
                this.vip_only = vip_only;
            }
        }
    }
}
