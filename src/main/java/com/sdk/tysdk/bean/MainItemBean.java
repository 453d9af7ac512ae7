/*
 * Describes one menu entry parsed from server data: the action and target URL, the label text, and
 * background and text colours for the normal and selected states. Every field is a string except
 * selected, which is local UI state and defaults to false.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;

/**
 * 侧边栏或“其他”菜单的一项：action 与 actionurl 决定打开的页面，颜色为 #RRGGBB
 */
public class MainItemBean implements Serializable {
    private String action;
    private String actionurl;
    private String content;
    /**
     * normalbg and selectbg pair with nortextcolor and seltextcolor; all four are #RRGGBB text, so
     * parse them into colour values before drawing.
     */
    private String normalbg;
    private String selectbg;
    private String nortextcolor;
    private String seltextcolor;
    /**
     * state is kept as raw server text; nothing in this class interprets it.
     */
    private String state;
    /**
     * 本地的选中状态
     */
    private boolean selected;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActionurl() {
        return actionurl;
    }

    public void setActionurl(String actionurl) {
        this.actionurl = actionurl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNormalbg() {
        return normalbg;
    }

    public void setNormalbg(String normalbg) {
        this.normalbg = normalbg;
    }

    public String getSelectbg() {
        return selectbg;
    }

    public void setSelectbg(String selectbg) {
        this.selectbg = selectbg;
    }

    public String getNortextcolor() {
        return nortextcolor;
    }

    public void setNortextcolor(String nortextcolor) {
        this.nortextcolor = nortextcolor;
    }

    public String getSeltextcolor() {
        return seltextcolor;
    }

    public void setSeltextcolor(String seltextcolor) {
        this.seltextcolor = seltextcolor;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
