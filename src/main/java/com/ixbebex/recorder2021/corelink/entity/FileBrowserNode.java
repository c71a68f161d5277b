/*
 * Subclasses supply parseNode, which the constructor runs on the given node.
 */
package com.ixbebex.recorder2021.corelink.entity;

import com.ixbebex.recorder2021.corelink.utils.net.FileBrowserModel;

import org.w3c.dom.Node;

/**
 * Base for entities parsed from a DOM node.
 */
public abstract class FileBrowserNode {
    /**
     * With a null node nothing is parsed; parseNode runs before the subclass's field initializers,
     * which then overwrite what it set.
     */
    protected FileBrowserNode(Node sourceNode) throws FileBrowserModel.ModelException {
        if (sourceNode != null)
            parseNode(sourceNode);
    }

    protected abstract void parseNode(Node node) throws FileBrowserModel.ModelException;
}
