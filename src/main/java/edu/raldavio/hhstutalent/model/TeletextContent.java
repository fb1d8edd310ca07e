/*
 * Holds one teletext item as a counted list of paragraphs and a counted list of attached files. A
 * cover image is derived from the first paragraph.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;
import java.util.List;

public class TeletextContent implements Serializable {

    private int parag_count;
    private List<TeletextModel> parag_list;
    private int file_count;
    private List<FileModel> file_list;

    public int getParaCount() {
        return this.parag_count;
    }

    public List<TeletextModel> getParas() {
        return this.parag_list;
    }

    /**
     * Returns null when the paragraph list is missing or the stored count is zero or less. The
     * stored count decides this, not the list's size.
     */
    public ImageModel getCover() {
        if (this.parag_list != null && this.parag_count > 0)
            return this.parag_list.get(0).getImage();
        return null;
    }

    public int getFileCount() {
        return this.file_count;
    }

    public List<FileModel> getFiles() {
        return this.file_list;
    }
}
