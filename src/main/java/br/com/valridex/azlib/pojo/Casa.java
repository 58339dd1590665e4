/*
 * Mutable holder for one Casa's server connection settings, namely address, port, login and
 * password, plus its id, description, camera and company numbers. An instance is handed to
 * checkServerParams, which passes it to CarregaDados for the connection test. The setters store
 * values as given with no checks, and unset fields stay null or zero.
 */
package br.com.valridex.azlib.pojo;

/**
 * Encapsula as informações de uma Casa.
 */

public class Casa {

    private String descricao;
    private long id;
    private String ip;
    private int porta;
    private String login;
    private String senha;

    /**
     * Câmera utilizada pela casa
     */
    private int idCamera;

    /**
     * Empresa utilizada pela casa
     */
    private int iIdEmpresa;

    public String getDescricao() {
        return descricao;
    }

    public long getId() {
        return id;
    }

    public int getIdCamera() {
        return idCamera;
    }

    public String getIp() {
        return ip;
    }

    public String getLogin() {
        return login;
    }

    public int getPorta() {
        return porta;
    }

    public String getSenha() {
        return senha;
    }

    public int getiIdEmpresa() {
        return iIdEmpresa;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIdCamera(int idCamera) {
        this.idCamera = idCamera;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setPorta(int porta) {
        this.porta = porta;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public void setiIdEmpresa(int iIdEmpresa) {
        this.iIdEmpresa = iIdEmpresa;
    }
}
