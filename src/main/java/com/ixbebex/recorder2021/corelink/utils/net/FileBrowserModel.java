/*
 * Turns the camera's XML directory reply into a list of FileNode entries and a count. parse first
 * rejects text that does not start with a tag, then builds a DOM and walks only the root's direct
 * children named file, in any case. It reads amount from a direct child of the root. An entry that
 * fails is logged and skipped; a reply that fails as a whole throws ModelException. Instances
 * never change and are only made by parse.
 */
package com.ixbebex.recorder2021.corelink.utils.net;

import com.ixbebex.recorder2021.corelink.entity.FileNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * One page of the camera's file list, read from the reply to Config.cgi?action=dir:
 * <pre>
 * &lt;DCIM&gt;
 *   &lt;file&gt;&lt;name&gt;/SD/Normal/F/FILE210503-142210F.MP4&lt;/name&gt;&lt;format&gt;mov&lt;/format&gt;
 *         &lt;size&gt;52428800&lt;/size&gt;&lt;attr&gt;RW&lt;/attr&gt;&lt;time&gt;2021-05-03 14:22:10&lt;/time&gt;&lt;/file&gt;
 *   ...
 *   &lt;amount&gt;12&lt;/amount&gt;
 * &lt;/DCIM&gt;
 * </pre>
 * The root element is named after the folder listed; amount is the number of entries of the page.
 */
public class FileBrowserModel {

    /**
     * A reply or an entry of it that does not describe files.
     */
    public static class ModelException extends Exception {
        public ModelException(String message) {
            super(message);
        }
    }

    /**
     * Holds only the entries that could be read; getFileList exposes them read-only.
     */
    private final List<FileNode> fileList;
    /**
     * Taken from the amount element when present, otherwise the number of file elements seen, so
     * it can exceed the list size.
     */
    private final int amount;

    private FileBrowserModel(List<FileNode> fileList, int amount) {
        this.fileList = fileList;
        this.amount = amount;
    }

    /**
     * Reads a reply. An entry that can't be read is left out (and still counted in amount); a reply
     * that is no file list throws.
     */
    public static FileBrowserModel parse(String reply) throws ModelException {
        // Leading whitespace is allowed; null, empty text or a non-XML page fails here, before the
        // parser runs.
        if (reply == null || !reply.trim().startsWith("<")) {
            throw new ModelException("not a file list: " + reply);
        }
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Entity expansion, external entities and external DTD loading are switched off, so
            // parsing reads nothing beyond the reply text.
            factory.setExpandEntityReferences(false);
            trySetFeature(factory, "http://xml.org/sax/features/external-general-entities", false);
            trySetFeature(factory, "http://xml.org/sax/features/external-parameter-entities", false);
            trySetFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(reply.trim())));
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new ModelException("not a file list: " + e.getMessage());
        }
        Element root = document.getDocumentElement();
        List<FileNode> files = new ArrayList<>();
        int entries = 0;
        NodeList children = root.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            // Text nodes such as whitespace between tags, and all other elements, are skipped;
            // only direct children are checked, so nested file elements are not found.
            if (child.getNodeType() != Node.ELEMENT_NODE || !"file".equalsIgnoreCase(child.getNodeName())) {
                continue;
            }
            // Counted before the FileNode is built, so an entry that FileNode rejects still adds
            // to the default amount.
            entries++;
            try {
                files.add(new FileNode(child));
            } catch (ModelException e) {
                e.printStackTrace();
            }
        }
        int amount = entries;
        String amountText = childText(root, "amount");
        // For example, <amount>12</amount> gives 12 even if only 10 entries were read;
        // <amount>x</amount> throws, while an empty or missing amount keeps the count.
        if (amountText != null && !amountText.isEmpty()) {
            try {
                amount = Integer.parseInt(amountText);
            } catch (NumberFormatException e) {
                throw new ModelException("bad amount: " + amountText);
            }
        }
        return new FileBrowserModel(files, amount);
    }

    /**
     * Sets a parser feature where the platform's parser knows it.
     */
    private static void trySetFeature(DocumentBuilderFactory factory, String feature, boolean value) {
        try {
            // setFeature throws ParserConfigurationException for a feature the parser does not
            // support; that is ignored so parsing goes on with the other settings.
            factory.setFeature(feature, value);
        } catch (ParserConfigurationException e) {
            // feature not known to this parser
        }
    }

    /**
     * Trimmed text of the first child element of node with that name (any case), or null.
     */
    public static String childText(Node node, String name) {
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE && name.equalsIgnoreCase(child.getNodeName())) {
                // getTextContent joins the text of all descendants, so any markup nested inside
                // the element is flattened.
                return child.getTextContent() == null ? null : child.getTextContent().trim();
            }
        }
        return null;
    }

    public List<FileNode> getFileList() {
        return Collections.unmodifiableList(fileList);
    }

    /**
     * Entries the camera sent in this page.
     */
    public int getAmount() {
        return amount;
    }
}
