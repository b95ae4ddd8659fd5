/*
 * A plain stand-in for the XML node of the CyberLink for Java UPnP library (obfuscated member
 * names), which is not served: a named element with attributes, a text value and child nodes,
 * written out as XML by toString().
 */
package org.cybergarage.xml;

import java.util.ArrayList;
import java.util.List;

public class Node {
    private String name = "";
    private String value = "";
    private final List<String[]> attributes = new ArrayList<String[]>();
    private final List<Node> nodes = new ArrayList<Node>();
    private Node parent = null;

    /** Sets the element name. */
    public void a(String name) {
        this.name = name;
    }

    /** Sets an attribute. */
    public void c(String name, String value) {
        attributes.add(new String[] {name, value});
    }

    /** Sets the parent node. */
    public void a(Node parent) {
        this.parent = parent;
    }

    /** Adds a child node. */
    public void b(Node node) {
        node.parent = this;
        nodes.add(node);
    }

    /** Sets the text value. */
    public void b(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        StringBuilder xml = new StringBuilder("<").append(name);
        for (String[] attribute : attributes) {
            xml.append(' ').append(attribute[0]).append("=\"").append(escape(attribute[1])).append('"');
        }
        xml.append('>').append(escape(value));
        for (Node node : nodes) {
            xml.append('\n').append(node);
        }
        return xml.append(nodes.isEmpty() ? "" : "\n").append("</").append(name).append('>').toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
