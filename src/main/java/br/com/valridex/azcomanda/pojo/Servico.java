/*
 * Describes one servico with its code, name, habilidade, two aceita flags held as text, and a
 * float precoProfissional. Values pass through the accessors unchanged and without checks.
 */
package br.com.valridex.azcomanda.pojo;

public class Servico {

    /**
     * Both aceita values are Strings rather than booleans; any value is accepted and returned as
     * is.
     */
    private String aceitaAjuste;
    private String aceitaDesconto;
    private int codigo;
    private String habilidade;
    private String nome;
    /**
     * Stored as a float, which keeps about seven significant decimal digits, so a value widened to
     * double on read may show tiny representation differences.
     */
    private float precoProfissional;

    public String getAceitaAjuste() {
        return aceitaAjuste;
    }

    public String getAceitaDesconto() {
        return aceitaDesconto;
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

    public float getPrecoProfissional() {
        return precoProfissional;
    }

    public void setAceitaAjuste(String aceitaAjuste) {
        this.aceitaAjuste = aceitaAjuste;
    }

    public void setAceitaDesconto(String aceitaDesconto) {
        this.aceitaDesconto = aceitaDesconto;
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

    public void setPrecoProfissional(float precoProfissional) {
        this.precoProfissional = precoProfissional;
    }
}
