/*
 * Field-only holder; SplashText reads update_time directly because both are in the same package.
 */
package edu.raldavio.hhstutalent.model;

public class SplashTextDetial {

    protected String tag;
    protected long update_time;
    protected String name;
}
