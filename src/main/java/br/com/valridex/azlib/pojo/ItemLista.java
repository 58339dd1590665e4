/*
 * Plain data for one list entry: a title, a description, an int color, a long tag, an arrow flag
 * and extra text.
 */
package br.com.valridex.azlib.pojo;

public class ItemLista {

    private String extra;
    private String titulo;
    private String descricao;
    private int cor;
    private long tag;
    private Boolean isSeta;

    /**
     * Leaves every field at its default, so isSeta is null rather than false until set.
     */
    public ItemLista(){

    }

    /**
     * Sets everything except extra, which stays null.
     */
    public ItemLista(String titulo, String descricao, int cor, long tag, Boolean isSeta){
        this.titulo = titulo;
        this.descricao = descricao;
        this.cor = cor;
        this.tag = tag;
        this.isSeta = isSeta;
    }

    public int getCor() {
        return cor;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getExtra() {
        return extra;
    }

    public Boolean getIsSeta() {
        return isSeta;
    }

    public long getTag() {
        return tag;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setCor(int cor) {
        this.cor = cor;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setIsSeta(Boolean isSeta) {
        this.isSeta = isSeta;
    }

    /**
     * Takes an int, widened into the long field, so tags beyond the int range can be set only
     * through the constructor.
     */
    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }
}
