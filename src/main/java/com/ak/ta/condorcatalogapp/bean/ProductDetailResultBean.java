/*
 * Gives Gson a concrete type, so that Result parses as a list of ProductDetailResult.
 */
package com.ak.ta.condorcatalogapp.bean;

import java.util.List;

public class ProductDetailResultBean extends ResponseBean<List<ProductDetailResult>> {
}
