/*
 * A plain Serializable holder for one operator choice: a name, a code, an image and a sort order.
 * It has no Gson annotations, so it is filled through its setters rather than parsed from JSON.
 */
package com.belnodex.get_money.model.operatorlist;

import java.io.Serializable;

public class OperatorOption implements Serializable {
    String name, code, image;
    /**
     * Write-only here: it has a setter but no getter.
     */
    int sortOrder;

    public String getImage() {
        return image;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setImage(String image) {
        this.image = image;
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
