/*
 * Keeps the app's user-facing Portuguese messages as public static strings in one place, so every
 * screen shares the same wording. The fields are not final, so assigning one anywhere changes the
 * text for every later reader in the process.
 */
package br.com.valridex.azlib.utils;

/** Mensagens que será exibida nas Activities 
 */
public class MensagensCentralizadas {
	
	/**
	 * Returned when a requested package cannot be found.
	 */
	public static String msg_pacotenaolocalizado = "Pacote não localizado.";
	
	/**
	 * Welcome text asking the user to register a login and password.
	 */
	public static String msg_bemvindo = "Bem vindo ao AcmePedidos, cadastre o login e senha para utilizar o aplicativo.";
	public static String msg_ocorreuerroporcessardados = "Ocorreu um erro ao processar os dados.";
	public static String msg_seminternet = "Atenção! Internet indisponível.";
	public static String msg_naocontatoservidor = "Não foi possível iniciar contato com o servidor.";
	public static String msg_usuariosenhainvalidos = "O usuário e/ou senha são inválidos.";
	public static String msg_usuariosempermissao = "O usuário não possui permissão para acessar este aplicativo.";
	public static String msg_nenhumusuariocadastrardo = "Atenção, nenhum usuário cadastrado.";
	public static String msg_clientenaolocalizado = "Cliente não localizado.";
	/**
	 * Rejects choosing the same person as both assistant and professional.
	 */
	public static String msg_assistigualprof = "O Assistente não pode ser o mesmo que o Profissional.";
	public static String msg_versaoAZ = "Este aplicativo está disponível somente na versão corporative.";
	
	public static String msg_serviconaolocalizado = "Serviço não localizado.";
	public static String msg_clientesemregentrada = "Cliente sem registro de entrada.";
	/**
	 * This limit and the next one compare entered values against the maximum discount and the
	 * total.
	 */
	public static String msg_vlmaximodesconto  = "Valor do desconto não pode ser superior ao valor máximo de descontos.";
	public static String msg_vlunimaiorvltotal = "Valor unitário não pode ser superior ao valor total.";

	/**
	 * Labels for the two discount modes, percentage or reais.
	 */
	public static String msg_emporcentagem = "em Porcentagem";
	public static String msg_emreal = "(R$) em Reais";
	public static String msg_profissionalnaolocalizado = "Profissional não localizado.";
	public static String msg_assistentenaolocalizado = "Assistente não localizado ou não possui habilidade para executar este serviço.";
	
	public static String msg_produtonaolocalizado = "Produto não localizado.";
	
}
