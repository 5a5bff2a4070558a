/*
 * Level rules plus the current user's standing. levelinfo lists each level with its name and
 * minimum experience, and userlevel gives the user's level, the experience needed for the next
 * level, wealth and charm experience as Strings, and an image reference.
 */
package com.elvevan.blindbox.ui.bean;

import java.util.List;

/**
 * 等级规则（财富 / 魅力）与当前用户的等级
 */
public class LevelInfoBean {

    private UserlevelBean userlevel;
    private List<LevelinfoBean> levelinfo;

    public UserlevelBean getUserlevel() {
        return userlevel;
    }

    public List<LevelinfoBean> getLevelinfo() {
        return levelinfo;
    }

    public static class UserlevelBean {
        private int level;
        /** 升到下一级所需的经验 */
        private int max_needexp;
        private String wealth_exp;
        private String charm_exp;
        private String images;

        public int getLevel() {
            return level;
        }

        public int getMax_needexp() {
            return max_needexp;
        }

        public String getWealth_exp() {
            return wealth_exp;
        }

        public String getCharm_exp() {
            return charm_exp;
        }

        public String getImages() {
            return images;
        }
    }

    /**
     * One row of the level table; min_needexp is an int while the user's wealth_exp and charm_exp
     * are Strings, so comparing them requires parsing first.
     */
    public static class LevelinfoBean {
        private int level;
        private String name;
        private int min_needexp;

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public int getMin_needexp() {
            return min_needexp;
        }
    }
}
