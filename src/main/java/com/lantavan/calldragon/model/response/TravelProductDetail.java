/*
 * Data holder for one travel product's detail page, in four parts: a DetailBean with the
 * descriptive fields, media and text sections; a list of ProductsBean, each pairing a GoodsBean
 * with its ProductBean options; an ArrayList of PremiumBean; and a list of RecommendBean. The only
 * computed value is ContentBean.getItemType, which lets the intro sections feed a multi-type list
 * adapter from the BaseRecyclerViewAdapterHelper library. Every getter returns the stored
 * reference, not a copy, and a part that was never set reads null. Counts, prices and times are
 * all kept as Strings, so callers must parse them before doing arithmetic.
 */
package com.lantavan.calldragon.model.response;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 旅游产品详情
 */
public class TravelProductDetail {
    /**
     * Reads null until setDetail runs, so check it before reading its fields.
     */
    private DetailBean detail;
    private List<ProductsBean> products;
    /**
     * Declared as the concrete ArrayList rather than List. ArrayList implements Serializable and
     * so does PremiumBean, so this list can be serialized as one object; the List type of the
     * other fields makes no such promise.
     */
    private ArrayList<PremiumBean> premium;
    private List<RecommendBean> recommend;

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    /**
     * Returns the stored list itself, so adding to it or removing from it changes this object's
     * products.
     */
    public List<ProductsBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }

    public ArrayList<PremiumBean> getPremium() {
        return premium;
    }

    public void setPremium(ArrayList<PremiumBean> premium) {
        this.premium = premium;
    }

    public List<RecommendBean> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<RecommendBean> recommend) {
        this.recommend = recommend;
    }

    /**
     * Header data of the product: names, picture, counts and agency, plus nested video, regions
     * and intro sections. Unlike ProductBean and PremiumBean, it is not Serializable.
     */
    public static class DetailBean {
        private String name;
        private String alias_name;
        private String pic;
        /**
         * likes, comment and pv hold counts as text. Showing them needs no parsing, but arithmetic
         * does, and Integer.parseInt throws on null or on non-digit text.
         */
        private String likes;
        private String like_status;
        private String comment;
        private String pv;
        private String agent_name;
        private String agent_logo;
        /**
         * May stay null, so code that shows the video should test both it and its url first.
         */
        private VideoBean video;
        /**
         * A list rather than a single name, so one product can carry several RegionBean entries;
         * each entry holds only region_name.
         */
        private List<RegionBean> region;
        private IntroBean intro;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAlias_name() {
            return alias_name;
        }

        public void setAlias_name(String alias_name) {
            this.alias_name = alias_name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getLikes() {
            return likes;
        }

        public void setLikes(String likes) {
            this.likes = likes;
        }

        public String getLike_status() {
            return like_status;
        }

        public void setLike_status(String like_status) {
            this.like_status = like_status;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getPv() {
            return pv;
        }

        public void setPv(String pv) {
            this.pv = pv;
        }

        public String getAgent_name() {
            return agent_name;
        }

        public void setAgent_name(String agent_name) {
            this.agent_name = agent_name;
        }

        public String getAgent_logo() {
            return agent_logo;
        }

        public void setAgent_logo(String agent_logo) {
            this.agent_logo = agent_logo;
        }

        public VideoBean getVideo() {
            return video;
        }

        public void setVideo(VideoBean video) {
            this.video = video;
        }

        public List<RegionBean> getRegion() {
            return region;
        }

        public void setRegion(List<RegionBean> region) {
            this.region = region;
        }

        public IntroBean getIntro() {
            return intro;
        }

        public void setIntro(IntroBean intro) {
            this.intro = intro;
        }

        public static class VideoBean {
            private String url;
            private String cover_image;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getCover_image() {
                return cover_image;
            }

            public void setCover_image(String cover_image) {
                this.cover_image = cover_image;
            }
        }

        public static class RegionBean {
            private String region_name;

            public String getRegion_name() {
                return region_name;
            }

            public void setRegion_name(String region_name) {
                this.region_name = region_name;
            }
        }

        /**
         * All four sections are lists of the same ContentBean type, so any of them can be handed
         * to the same multi-type adapter. Each item picks its own layout through getItemType; the
         * section does not choose it.
         */
        public static class IntroBean {
            private List<ContentBean> content;
            private List<ContentBean> schedule;
            private List<ContentBean> cost_desc;
            private List<ContentBean> production;

            public List<ContentBean> getContent() {
                return content;
            }

            public void setContent(List<ContentBean> content) {
                this.content = content;
            }

            public List<ContentBean> getSchedule() {
                return schedule;
            }

            public void setSchedule(List<ContentBean> schedule) {
                this.schedule = schedule;
            }

            public List<ContentBean> getCost_desc() {
                return cost_desc;
            }

            public void setCost_desc(List<ContentBean> cost_desc) {
                this.cost_desc = cost_desc;
            }

            public List<ContentBean> getProduction() {
                return production;
            }

            public void setProduction(List<ContentBean> production) {
                this.production = production;
            }

            /**
             * One block of a section, holding text, url or both. Implementing MultiItemEntity is
             * what lets the library's multi-item adapter ask each item for its view type.
             */
            public static class ContentBean implements MultiItemEntity {
                private String text;
                private String url;

                /**
                 * 0 a text block, 1 a picture (the item has a url).
                 */
                @Override
                public int getItemType() {
                    // The type comes from url alone and ignores text. A url that is null or ""
                    // gives 0. A url of "a.jpg" gives 1 even when text is also set. A url of one
                    // space is not empty, so it also gives 1. The null test comes first, so
                    // isEmpty is never called on null.
                    return url == null || url.isEmpty() ? 0 : 1;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }

    /**
     * Groups one GoodsBean (date, week, price) with the ProductBean options under it. Either part
     * may be null if it was never set.
     */
    public static class ProductsBean {
        private GoodsBean goods;
        private List<ProductBean> product;

        public GoodsBean getGoods() {
            return goods;
        }

        public void setGoods(GoodsBean goods) {
            this.goods = goods;
        }

        public List<ProductBean> getProduct() {
            return product;
        }

        public void setProduct(List<ProductBean> product) {
            this.product = product;
        }

        /**
         * date, week and price are all Strings. Nothing here checks that week matches date or that
         * price is numeric.
         */
        public static class GoodsBean {
            private String date;
            private String week;
            private String price;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getWeek() {
                return week;
            }

            public void setWeek(String week) {
                this.week = week;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }

        /**
         * Serializable, with only String fields, so an instance can be written and read back with
         * Java serialization as it is. Adding a field of a non-serializable type would make
         * writing it throw NotSerializableException.
         */
        public static class ProductBean implements Serializable {
            private String id;
            private String name;
            /**
             * price and children_price are separate Strings. A combined total must parse each one,
             * and the caller has to handle a null children_price.
             */
            private String price;
            private String children_price;
            private String departure_time;
            private String end_time;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getChildren_price() {
                return children_price;
            }

            public void setChildren_price(String children_price) {
                this.children_price = children_price;
            }

            public String getDeparture_time() {
                return departure_time;
            }

            public void setDeparture_time(String departure_time) {
                this.departure_time = departure_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }
        }
    }

    /**
     * Like ProductBean, this is Serializable and every field is a String. price is text and must
     * be parsed before it is added to a total.
     */
    public static class PremiumBean implements Serializable {
        private String id;
        private String name;
        private String type_name;
        private String description;
        private String price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

    /**
     * One recommended item: id, title, pic and create_time, all Strings. create_time is kept in
     * whatever format it was set with.
     */
    public static class RecommendBean {
        private String id;
        private String title;
        private String pic;
        private String create_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
