// Stand-in for AndroidPicker (cn.qqtheme.framework), not served: a place with an id and a name, read from the
// app's city data by fastjson; it shows as its name.
package cn.qqtheme.framework.entity;

public class Area {
    private String id;
    private String name;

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

    public String getAreaName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
