/*
 * Three-level region tree: each ProvinceBean has a name and a list of ChildrenBeanX, each
 * ChildrenBeanX has a name and a list of ChildrenBean, and ChildrenBean holds only a name, which
 * ends the nesting. There are no setters or constructors, so the fields can only be filled
 * reflectively, as a JSON parser does.
 */
package com.elvevan.blindbox.ui.bean;

import java.util.List;

/**
 * 省市区（assets/province.json）
 */
public class AddressBean {

    private List<ProvinceBean> province;

    public List<ProvinceBean> getProvince() {
        return province;
    }

    public static class ProvinceBean {

        private String name;
        private List<ChildrenBeanX> children;

        public String getName() {
            return name;
        }

        public List<ChildrenBeanX> getChildren() {
            return children;
        }
        public static class ChildrenBeanX {

            private String name;
            private List<ChildrenBean> children;

            public String getName() {
                return name;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }
            public static class ChildrenBean {

                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
