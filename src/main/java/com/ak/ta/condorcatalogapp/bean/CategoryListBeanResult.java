/*
 * The concrete subclass records a list of CategoryListBean as the type of Result for Gson.
 */
package com.ak.ta.condorcatalogapp.bean;

import java.util.ArrayList;

public class CategoryListBeanResult extends ResponseBean<ArrayList<CategoryListBean>> {
}
