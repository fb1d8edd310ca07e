/*
 * Holds a single private key string and defines no methods to read it.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class RemarkModel implements Serializable {
    private String key;
}
