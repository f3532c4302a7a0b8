/*
 * Holds reward figures as text together with a list of users, each of whom is represented only by
 * a logo string.
 */
package com.lantavan.calldragon.model.response;

import java.util.List;

/**
 * 文章的打赏信息
 */
public class RewardBean {
    /**
     * A count carried as text; it is not derived from reward_user_list, so the two can differ in
     * size.
     */
    private String reward_nums;
    private String has_reward;
    private List<RewardUserListBean> reward_user_list;

    public String getReward_nums() {
        return reward_nums;
    }

    public void setReward_nums(String reward_nums) {
        this.reward_nums = reward_nums;
    }

    public String getHas_reward() {
        return has_reward;
    }

    public void setHas_reward(String has_reward) {
        this.has_reward = has_reward;
    }

    public List<RewardUserListBean> getReward_user_list() {
        return reward_user_list;
    }

    public void setReward_user_list(List<RewardUserListBean> reward_user_list) {
        this.reward_user_list = reward_user_list;
    }

    /**
     * Static nested type with only a logo field, so each listed rewarder carries nothing else.
     */
    public static class RewardUserListBean {
        private String logo;

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }
}
