/*
 * Jackson-bound node of a tree of Document objects, where each node holds its child nodes in a
 * string-keyed children map and unknown JSON keys are ignored. Each node also carries a selected
 * document and a number text, and setting a new selection resets both values in every node below
 * it.
 */
package com.solreno.idauthme.data.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Document {

    @JsonProperty("enroll_duration")
    private String enroll_duration;
    @JsonProperty("ID")
    private String ID;
    @JsonProperty("label")
    private String label;
    @JsonProperty("level")
    private String level;
    @JsonProperty("parent")
    private String parent;
    @JsonProperty("hasChildren")
    private String hasChildren;
    @JsonProperty("children")
    private Map<String,Document> children=new HashMap<>();
    private String documentNumberText;
    private Document selectedDocument;

    /**
     * Copies the map's values into a new list, so changing the list never changes the map; the
     * order follows HashMap iteration and is unspecified.
     */
    public List<Document> getChildren() {
        return new ArrayList<Document>(children.values());
    }

    public String getDocumentNumberText() {
        return documentNumberText;
    }

    public String getEnroll_duration() {
        return enroll_duration;
    }

    public String getHasChildren() {
        return hasChildren;
    }

    public String getID() {
        return ID;
    }

    public String getLabel() {
        return label;
    }

    public String getLevel() {
        return level;
    }

    public String getParent() {
        return parent;
    }

    public Document getSelectedDocument() {
        return selectedDocument;
    }

    public void setChildren(Map<String,Document> children) {
        this.children = children;
    }

    public void setDocumentNumberText(String documentNumberText) {
        this.documentNumberText = documentNumberText;
    }

    public void setEnroll_duration(String enroll_duration) {
        this.enroll_duration = enroll_duration;
    }

    public void setHasChildren(String hasChildren) {
        this.hasChildren = hasChildren;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    /**
     * Each child's setSelectedDocument(null) runs this same loop on its own children, so the reset
     * cascades. E.g. for A→B→C, A.setSelectedDocument(x) clears the selections of B and C, sets
     * both their texts to "", and then stores x on A, leaving A's own text unchanged.
     */
    public void setSelectedDocument(Document selectedDocument) {
        for(Document doc:getChildren()){
            doc.setSelectedDocument(null);
            doc.setDocumentNumberText("");
        }

        this.selectedDocument = selectedDocument;
    }

    @Override
    public String toString() {
        return "Label: " + label + " level: " + level + " parent: " + parent + " selectedDocument: " + selectedDocument;
    }
}
