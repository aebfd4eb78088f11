/*
 * Holds one technical characteristic of a product as a pair of strings, a name and its value. The
 * @SerializedName annotations let Gson fill it from the JSON keys designation_caracteristique and
 * valeur_caracteristique.
 */
package com.ak.ta.condorcatalogapp.bean;

import com.google.gson.annotations.SerializedName;

public class CatactersitqueTechniqueBean {

	@SerializedName("designation_caracteristique")
	private String designationCaracteristique;
	@SerializedName("valeur_caracteristique")
	private String valeurCaracteristique;

	public String getDesignationCaracteristique() {
		return designationCaracteristique;
	}

	public void setDesignationCaracteristique(String designationCaracteristique) {
		this.designationCaracteristique = designationCaracteristique;
	}

	public String getValeurCaracteristique() {
		return valeurCaracteristique;
	}

	public void setValeurCaracteristique(String valeurCaracteristique) {
		this.valeurCaracteristique = valeurCaracteristique;
	}
}
