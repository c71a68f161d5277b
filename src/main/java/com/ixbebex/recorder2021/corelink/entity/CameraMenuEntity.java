/*
 * Describes one camera settings menu: a display title, the request field for the setting, and the
 * list of selectable Params, each an id and value pair. toString prints the whole menu and renders
 * each entry in the list in its own id-->value form.
 */
package com.ixbebex.recorder2021.corelink.entity;

import java.util.ArrayList;

public class CameraMenuEntity {
    private String title;
    private String requestField;
    /**
     * Starts as an empty list, so getParams never returns null unless setParams is given null;
     * setParams replaces the list rather than copying into it.
     */
    private ArrayList<Params> params = new ArrayList<>();


    public String getTitle() {
        return title;
    }

    public String getRequestField() {
        return requestField;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRequestField(String requestField) {
        this.requestField = requestField;
    }

    public void setParams(ArrayList<Params> params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return "CameraMenuEntity{" +
                "title='" + title + '\'' +
                ", requestField='" + requestField + '\'' +
                ", params=" + params +
                '}';
    }

    public ArrayList<Params> getParams() {
        return params;
    }

    public static class  Params{
        private String id;
        private String value;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "id-->" + id + ",value-->" + value ;
        }
    }
}
