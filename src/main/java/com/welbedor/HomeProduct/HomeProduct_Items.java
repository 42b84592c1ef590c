/*
 * Plain holder for one product's id, name, price, actual price and image, all kept as the strings
 * the server sends. MainActivity.ShowHomeData fills it from product_name, amount, actual_price and
 * image_path. Being Serializable lets it travel in an Intent or Bundle.
 */
package com.welbedor.HomeProduct;

import java.io.Serializable;

/** One shop product as listed on the home screen and in search results. */
public class HomeProduct_Items implements Serializable {
    private String id,name,price,actual_price,image;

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

    public String getActual_price() {
        return actual_price;
    }

    public void setActual_price(String actual_price) {
        this.actual_price = actual_price;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
