/*
 * Serializable client record holding a code, a linked code, a name, two more int settings, a
 * package indicator kept as a String and a signature byte array. Its fields are declared at the
 * bottom, after the accessors.
 */
package br.com.valridex.azcomanda.pojo;

import java.io.Serializable;

public class Cliente implements Serializable {

	/**
	 * Never returns null: a missing signature is replaced by a one-byte array, which is stored in
	 * the field, so later calls and any serialized copy see that array.
	 */
	public byte[] getAssinatura() {
		if (this.Assinatura == null)
			this.Assinatura = new byte[1];

		return Assinatura;
	}

	public int getBloqCliSemRegEnt() {
		return BloqCliSemRegEnt;
	}

	public int getCodigo() {
		return codigo;
	}

	public int getCodigoVinculado() {
		return codigoVinculado;
	}

	public int getLocCliSomCodVinculado() {
		return this.locCliSomCodVinculado;
	}

	public String getNome() {
		return nome;
	}

	/**
	 * Despite the is prefix, this returns the stored String, which is null until setPossuiPacote
	 * runs.
	 */
	public String isPossuiPacote() {
		return possuiPacote;
	}

	public void setAssinatura(byte[] assinatura) {
		Assinatura = assinatura;
	}

	public void setBloqCliSemRegEnt(int bloqCliSemRegEnt) {
		BloqCliSemRegEnt = bloqCliSemRegEnt;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public void setCodigoVinculado(int codigoVinculado) {
		this.codigoVinculado = codigoVinculado;
	}

	public void setLocCliSomCodVinculado(int locCliSomCodVinculado) {
		this.locCliSomCodVinculado = locCliSomCodVinculado;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setPossuiPacote(String possuiPacote) {
		this.possuiPacote = possuiPacote;
	}

	/**
	 * The array is stored and returned by reference, so changes to the array passed to
	 * setAssinatura also change this client's signature.
	 */
	private byte[] Assinatura;

	private int BloqCliSemRegEnt;

	private int codigo;
	private int codigoVinculado;
	private int locCliSomCodVinculado;
	private String nome;
	private String possuiPacote;
}
