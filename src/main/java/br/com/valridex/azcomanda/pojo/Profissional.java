/*
 * Holds a professional's code, name, two habilidade strings and a senha string, each read and
 * written through plain accessors with no checks or conversion.
 */
package br.com.valridex.azcomanda.pojo;

public class Profissional {

    private String assistenteHabilidade;
    /**
     * A primitive int, so it defaults to 0 when unset, while the four String fields default to
     * null.
     */
    private int codigo;
    private String habilidade;
    private String nome;
    /**
     * getSenha returns exactly the String last passed to setSenha; nothing is transformed here.
     */
    private String senha;

    public String getAssistenteHabilidade() {
        return assistenteHabilidade;
    }

    public int getCodigo() {
        return codigo;
    }

    public String getHabilidade() {
        return habilidade;
    }

    public String getNome() {
        return nome;
    }

    public String getSenha() {
        return senha;
    }

    public void setAssistenteHabilidade(String assistenteHabilidade) {
        this.assistenteHabilidade = assistenteHabilidade;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public void setHabilidade(String habilidade) {
        this.habilidade = habilidade;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }
}
