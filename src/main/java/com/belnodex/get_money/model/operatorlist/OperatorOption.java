package com.belnodex.get_money.model.operatorlist;

import java.io.Serializable;

public class OperatorOption implements Serializable {
    String name, code, label;
    int sortOrder;

    public String getLabel() {
        return label;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public OperatorOption() {
    }

    public String getName() {
        return name;
    }



    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
