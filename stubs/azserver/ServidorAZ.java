// Substituto (stand-in) do servidor AZ do salão, que não se pode obter aqui: um programa Java simples
// que fala o protocolo de azlib/services/CarregaDados (uma conexão por pedido, pedido terminado em
// "\n Fim", resposta com cabeçalho de 12 caracteres + tamanho + '>' + corpo), guarda em memória os
// dados lidos de um arquivo texto (formato descrito no próprio arquivo, ex. dados.txt ao lado) e
// grava em memória o que o app envia (vendas, registros de entrada, exclusões).
// Uso: java -cp target/classes azserver.ServidorAZ <porta> <arquivo de dados>
package azserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServidorAZ {

	static final String[] MODULOS = { "MODULO_VENDA", "MODULO_CONSULTA_PRECO", "MODULO_REGISTRO_ENTRADA",
			"MODULO_VALOR_GASTO", "MODULO_VENDA_PROFISSIONAL", "MODULO_EXCLUSAO_VENDAS" };
	/** Códigos mandados sem cabeçalho; <ClienteSemRegEnt> e <EstoqueVazio> vão com cabeçalho (o app lê os dois jeitos) */
	static final Set<String> CODIGOS_SEM_CABECALHO = Set.of("<Erro>", "<Senha>", "<Permissao>", "<PermissaoModulo>", "<Habilidade>");
	static final String OK = "", ERRO = "<Erro>", HABILIDADE = "<Habilidade>";
	static final String SERVICO = "Serviço", PRODUTO = "Produto", PACOTE = "Pacote_Credito", USO_INTERNO = "Uso Interno";
	static final DateTimeFormatter DATA_ITEM = DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss");
	static final DateTimeFormatter DATA_TELA = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
	static final byte[] FIM = "\n Fim".getBytes(StandardCharsets.ISO_8859_1);

	static class Usuario { String login, senha; Map<String, String> modulos = new LinkedHashMap<>(); }
	static class Cliente { int codigo, vinculado; String nome; }
	static class Profissional { int codigo; String nome, senha; Set<Integer> servicos = new HashSet<>(); }
	/** Produto ou serviço (serviço sem estoque) */
	static class Item { int codigo; String nome, permiteNegativo, aceitaDesconto, aceitaAjuste; double estoque, precoProfissional, preco, precoComDesconto, descontoMaximo; }
	static class Pacote { int compra, cliente, codigo, servico, creditos; String nome, status; }
	static class Comprado { LocalDateTime dataHora; int cliente, profissional, assistente, item, compraPacote; String tipo; double quantidade, total; }
	static class Entrada { LocalDateTime dataHora; int cliente; }

	final List<Usuario> usuarios = new ArrayList<>();
	final Map<String, String> parametros = new LinkedHashMap<>();
	final Map<Integer, Cliente> clientes = new LinkedHashMap<>();
	final Map<Integer, Profissional> profissionais = new LinkedHashMap<>();
	final Map<Integer, Item> produtos = new LinkedHashMap<>();
	final Map<Integer, Item> servicos = new LinkedHashMap<>();
	final List<Pacote> pacotes = new ArrayList<>();
	final List<Comprado> comprados = new ArrayList<>();
	final List<Entrada> entradas = new ArrayList<>();
	/** Os comandos recebidos, na ordem (o que o app pediu) */
	public final List<String> pedidos = new CopyOnWriteArrayList<>();
	private ServerSocket servidor;

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("uso: java -cp target/classes azserver.ServidorAZ <porta> <arquivo de dados>");
			System.exit(2);
		}
		new ServidorAZ(Path.of(args[1])).iniciar(Integer.parseInt(args[0]), false);
	}

	public ServidorAZ(Path arquivo) throws IOException {
		carregar(arquivo);
	}

	/** Escuta só em 127.0.0.1; porta 0 escolhe uma porta livre. Devolve a porta. */
	public int iniciar(int porta, boolean daemon) throws IOException {
		servidor = new ServerSocket(porta, 50, InetAddress.getLoopbackAddress());
		System.out.println("ServidorAZ ouvindo em 127.0.0.1:" + servidor.getLocalPort());
		Thread t = new Thread(this::aceitar, "ServidorAZ");
		t.setDaemon(daemon);
		t.start();
		return servidor.getLocalPort();
	}

	public void parar() throws IOException {
		servidor.close();
	}

	private void aceitar() {
		while (!servidor.isClosed()) {
			try {
				Socket s = servidor.accept();
				new Thread(() -> atender(s)).start();
			} catch (IOException e) {
				if (!servidor.isClosed())
					e.printStackTrace();
			}
		}
	}

	private void atender(Socket s) {
		try (s) {
			s.setSoTimeout(10000);
			InputStream in = new BufferedInputStream(s.getInputStream());
			ByteArrayOutputStream pedido = new ByteArrayOutputStream();
			// Lê até "\n Fim" (os 5 bytes são distintos, basta contar quantos já casaram)
			int b, casados = 0;
			while (casados < FIM.length && (b = in.read()) != -1) {
				pedido.write(b);
				casados = b == FIM[casados] ? casados + 1 : b == FIM[0] ? 1 : 0;
			}
			String resposta = responder(pedido.toByteArray());
			byte[] corpo = resposta.getBytes(StandardCharsets.ISO_8859_1);
			OutputStream out = s.getOutputStream();
			if (!CODIGOS_SEM_CABECALHO.contains(resposta))
				out.write(("<TamanhoXML=" + corpo.length + ">").getBytes(StandardCharsets.ISO_8859_1));
			out.write(corpo);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Um pedido: app, login, senha, comando, argumentos; devolve o corpo da resposta ("" = confirmação) */
	synchronized String responder(byte[] bytes) {
		String texto = new String(bytes, StandardCharsets.ISO_8859_1);
		String comando = "?", resposta;
		String[] a = new String[0];
		try {
			if (!texto.endsWith("\n Fim"))
				throw new IllegalArgumentException("pedido sem \"\\n Fim\"");
			texto = texto.substring(0, texto.length() - FIM.length);
			String[] p = texto.split("\n", -1);
			comando = p[3];
			// A assinatura em Base64 (várias linhas) é o último campo da VendaCliente
			if (comando.equals("VendaCliente"))
				p = texto.split("\n", 24);
			a = new String[p.length - 4];
			for (int i = 0; i < a.length; i++)
				a[i] = campo(p[i + 4]);
			Usuario u = usuario(campo(p[1]), campo(p[2]));
			if (u == null)
				resposta = "<Senha>";
			else if (!p[0].equals("AZComanda"))
				resposta = "<Permissao>";
			else
				resposta = executar(u, comando, a);
		} catch (RuntimeException e) {
			System.out.println("erro no pedido: " + e);
			resposta = ERRO;
		}
		pedidos.add(comando);
		if (comando.equals("VendaCliente") && a.length == 20)
			a[19] = "[assinatura " + a[19].replaceAll("\\s", "").length() + " caracteres Base64]";
		int tamanho = resposta.getBytes(StandardCharsets.ISO_8859_1).length;
		System.out.println(LocalTime.now().withNano(0) + " " + comando + " " + String.join("|", a) + " -> "
				+ (resposta.isEmpty() ? "<Ok> (0)" : resposta.startsWith("<Dados>") ? tamanho + " bytes"
						: CODIGOS_SEM_CABECALHO.contains(resposta) ? resposta : resposta + " (" + tamanho + ")"));
		return resposta;
	}

	private String executar(Usuario u, String comando, String[] a) {
		switch (comando) {
		case "TestaConexao":
			return OK;
		case "PemissaoAZComanda":
			if (u.modulos.values().stream().allMatch("True"::equals))
				return OK;
			List<String> m = new ArrayList<>();
			for (String modulo : MODULOS) {
				m.add(modulo);
				m.add(u.modulos.get(modulo));
			}
			return dados(List.of(linha(m.toArray(new String[0]))));
		case "ParametrosAndroidDados":
			List<String> pares = new ArrayList<>();
			parametros.forEach((k, v) -> { pares.add(k); pares.add(v); });
			return dados(List.of(linha(pares.toArray(new String[0]))));
		case "ClienteDados":
			return clienteDados(a[0], a[1], a[2]);
		case "ProfissionalDados":
			return profissionalDados(a[0], inteiro(a[1]), a[2]);
		case "ServicoDados":
			return servicoDados(a[0], inteiro(a[1]));
		case "ProdutoDados":
			return produtoDados(a[0], a[1].equals("Sim"));
		case "ValorItemDados":
			return valorItemDados(a[0], inteiro(a[1]));
		case "PacotesDados":
			return pacotesDados(inteiro(a[0]), inteiro(a[1]));
		case "ItensComprados":
			return itensComprados(inteiro(a[0]), inteiro(a[1]));
		case "ClientesRegistrados":
			return !pode(u, "MODULO_REGISTRO_ENTRADA") ? "<PermissaoModulo>" : clientesRegistrados();
		case "RegistrarEntrada":
			return !pode(u, "MODULO_REGISTRO_ENTRADA") ? "<PermissaoModulo>" : registrarEntrada(inteiro(a[1]));
		case "VendaCliente":
			return !pode(u, "MODULO_VENDA") ? "<PermissaoModulo>" : vendaCliente(a);
		case "VendaProfissional":
			return !pode(u, "MODULO_VENDA_PROFISSIONAL") ? "<PermissaoModulo>" : vendaProfissional(a);
		case "ExclusaoVenda":
			return !pode(u, "MODULO_EXCLUSAO_VENDAS") ? "<PermissaoModulo>" : exclusaoVenda(a);
		default:
			return ERRO;
		}
	}

	// ---- Consultas

	/** modo Texto: nome contém o texto ("Nao" no 2º campo = só quem tem entrada hoje); senão: pelo código ou código vinculado */
	private String clienteDados(String texto, String segundo, String modo) {
		List<String> linhas = new ArrayList<>();
		for (Cliente c : clientes.values()) {
			boolean achou = modo.equals("Texto")
					? contem(c.nome, texto) && (!segundo.equals("Nao") || temEntradaHoje(c.codigo))
					: c.codigo == inteiro(texto);
			if (achou)
				linhas.add(linhaCliente(c));
		}
		if (linhas.isEmpty() && !modo.equals("Texto"))
			for (Cliente c : clientes.values())
				if (c.vinculado != 0 && c.vinculado == inteiro(texto)) {
					linhas.add(linhaCliente(c));
					break;
				}
		// Pelo código sem ninguém: uma linha de campos vazios (as telas leem nome vazio como "não localizado")
		if (linhas.isEmpty() && !modo.equals("Texto"))
			linhas.add(linha("CODIGO", "", "CODIGO_VINCULADO", "", "NOME", "", "POSSUI_PACOTE", "",
					"LOCALIZA_SOM_COD_VINC", "", "PERMITE_VENDA_SEM_REG_ENT", ""));
		return dados(linhas);
	}

	private String linhaCliente(Cliente c) {
		boolean possuiPacote = pacotes.stream().anyMatch(p -> p.cliente == c.codigo && p.creditos > 0);
		return linha("CODIGO", "" + c.codigo, "CODIGO_VINCULADO", "" + c.vinculado, "NOME", c.nome,
				"POSSUI_PACOTE", possuiPacote ? "Sim" : "Nao",
				"LOCALIZA_SOM_COD_VINC", parametro("LOCAL_CLIE_SOMENTE_COD_VINC"),
				"PERMITE_VENDA_SEM_REG_ENT", parametro("BLOQUEIA_CLIENTE_S_REG_ENTR").equals("1") ? "0" : "1");
	}

	/** servico ≠ 0: o profissional precisa ter a habilidade, senão <Habilidade> */
	private String profissionalDados(String texto, int servico, String modo) {
		List<String> linhas = new ArrayList<>();
		for (Profissional p : profissionais.values()) {
			boolean achou = modo.equals("Texto") ? contem(p.nome, texto) : p.codigo == inteiro(texto);
			if (!achou)
				continue;
			if (servico != 0 && !p.servicos.contains(servico)) {
				if (!modo.equals("Texto"))
					return HABILIDADE;
				continue;
			}
			linhas.add(linha("CODIGO", "" + p.codigo, "NOME", p.nome, "SENHA", p.senha, "HABILIDADE", "Sim"));
		}
		return dados(linhas);
	}

	/** Pelo código quando só dígitos, senão pelo nome; profissional ≠ 0 limita aos serviços que ele faz */
	private String servicoDados(String texto, int profissional) {
		List<String> linhas = new ArrayList<>();
		for (Item s : servicos.values()) {
			if (!(soDigitos(texto) ? s.codigo == inteiro(texto) : contem(s.nome, texto)))
				continue;
			if (profissional != 0 && !habilitado(profissional, s.codigo)) {
				if (soDigitos(texto))
					return HABILIDADE;
				continue;
			}
			linhas.add(linha("CODIGO", "" + s.codigo, "NOME", s.nome, "HABILIDADE", "Sim",
					"ACEITA_DESCONTO", s.aceitaDesconto, "ACEITA_AJUSTE", s.aceitaAjuste,
					"PRECO_PROFISSIONAL", dinheiro(s.precoProfissional)));
		}
		return dados(linhas);
	}

	/** usoInterno ("Sim"): sem preço */
	private String produtoDados(String texto, boolean usoInterno) {
		List<String> linhas = new ArrayList<>();
		for (Item p : produtos.values())
			if (soDigitos(texto) ? p.codigo == inteiro(texto) : contem(p.nome, texto))
				linhas.add(linha("CODIGO", "" + p.codigo, "NOME", p.nome, "QUANTIDADE", numero(p.estoque),
						"PERMITE_NEGATIVO", p.permiteNegativo, "ACEITA_DESCONTO", p.aceitaDesconto,
						"ACEITA_AJUSTE", p.aceitaAjuste, "PRECO_PROFISSIONAL", dinheiro(usoInterno ? 0 : p.precoProfissional)));
		return dados(linhas);
	}

	private String valorItemDados(String tipo, int codigo) {
		Item i = (tipo.equals(PRODUTO) ? produtos : servicos).get(codigo);
		if (i == null)
			return dados(List.of());
		return dados(List.of(linha("PRECO_UNITARIO", dinheiro(i.preco), "PRECO_UNITARIO_COM_DESCONTO",
				dinheiro(i.precoComDesconto), "DESCONTO_MAXIMO", dinheiro(i.descontoMaximo))));
	}

	/** Pacotes do cliente com créditos cujo serviço o profissional faz (profissional 0 = todos) */
	private String pacotesDados(int cliente, int profissional) {
		List<String> linhas = new ArrayList<>();
		for (Pacote p : pacotes)
			if (p.cliente == cliente && p.creditos > 0 && (profissional == 0 || habilitado(profissional, p.servico)))
				linhas.add(linha("CODIGO_PACOTE", "" + p.codigo, "NOME_PACOTE", p.nome, "CODIGO_SERVICO", "" + p.servico,
						"NOME_SERVICO", nomeItem(SERVICO, p.servico), "CREDITOS_RESTANTES", "" + p.creditos,
						"STATUS", p.status, "HABILIDADE", "Sim", "CODIGO_COMPRA", "" + p.compra));
		return dados(linhas);
	}

	/** Itens do cliente (profissional 0 = de todos); DATA_HORA MM/dd/yyyy HH:mm:ss, quantidade inteira */
	private String itensComprados(int cliente, int profissional) {
		List<String> linhas = new ArrayList<>();
		for (Comprado c : comprados)
			if (c.cliente == cliente && (profissional == 0 || c.profissional == profissional))
				linhas.add(linha("DATA_HORA", DATA_ITEM.format(c.dataHora), "CODIGO_CLIENTE", "" + c.cliente,
						"CODIGO_PROFISSIONAL", "" + c.profissional, "NOME_PROFISSIONAL", nomeProfissional(c.profissional),
						"CODIGO_ASSISTENTE", "" + c.assistente, "NOME_ASSISTENTE", nomeProfissional(c.assistente),
						"TIPO_ITEM", c.tipo, "CODIGO_ITEM", "" + c.item, "NOME_ITEM", nomeItem(c.tipo, c.item),
						"CODIGO_COMPRA_PACOTE", "" + c.compraPacote, "QUANTIDADE_ITEM", numero(c.quantidade),
						"TOTAL", dinheiro(c.total)));
		return dados(linhas);
	}

	/** Entradas de hoje; CODIGO_VINCULADO vazio quando o cliente não tem */
	private String clientesRegistrados() {
		List<String> linhas = new ArrayList<>();
		for (Entrada e : entradas) {
			Cliente c = clientes.get(e.cliente);
			if (c != null && e.dataHora.toLocalDate().equals(LocalDate.now()))
				linhas.add(linha("DATA_HORA", DATA_TELA.format(e.dataHora), "CODIGO", "" + c.codigo, "NOME", c.nome,
						"CODIGO_VINCULADO", c.vinculado == 0 ? "" : "" + c.vinculado));
		}
		return dados(linhas);
	}

	// ---- Gravações

	private String registrarEntrada(int cliente) {
		if (!clientes.containsKey(cliente))
			return ERRO;
		Entrada e = new Entrada();
		e.dataHora = LocalDateTime.now().withNano(0);
		e.cliente = cliente;
		entradas.add(e);
		return OK;
	}

	/**
	 * 20 campos: login, cliente, nome, vinculado, profissional, nome, tipo, item, descrição, aceita desconto,
	 * aceita ajuste, preço unitário, quantidade, desconto, ajuste, assistente, código sessão, código compra,
	 * vinculado, assinatura.
	 */
	private String vendaCliente(String[] a) {
		int cliente = inteiro(a[1]), profissional = inteiro(a[4]), item = inteiro(a[7]), assistente = inteiro(a[15]);
		String tipo = tipo(a[6]);
		double quantidade = decimal(a[12]), desconto = decimal(a[13]), ajuste = decimal(a[14]);
		if (!clientes.containsKey(cliente) || !profissionais.containsKey(profissional)
				|| (assistente != 0 && !profissionais.containsKey(assistente)))
			return ERRO;
		if (parametro("BLOQUEIA_CLIENTE_S_REG_ENTR").equals("1") && !temEntradaHoje(cliente))
			return "<ClienteSemRegEnt>";
		Pacote pacote = null;
		double total;
		if (tipo.equals(PRODUTO)) {
			Item p = produtos.get(item);
			if (p == null)
				return ERRO;
			if (semEstoque(p))
				return "<EstoqueVazio>";
			total = (p.precoComDesconto > 0 ? p.precoComDesconto : decimal(a[11])) * quantidade - desconto + ajuste;
			p.estoque -= quantidade;
		} else if (tipo.equals(SERVICO) || tipo.equals(PACOTE)) {
			Item s = servicos.get(item);
			if (s == null)
				return ERRO;
			if (!habilitado(profissional, item) || (assistente != 0 && !habilitado(assistente, item)))
				return HABILIDADE;
			total = (s.precoComDesconto > 0 ? s.precoComDesconto : decimal(a[11])) * quantidade - desconto + ajuste;
			if (tipo.equals(PACOTE)) {
				// O código da compra vem no campo 18 ("codigoCompra")
				pacote = pacote(cliente, item, inteiro(a[17]));
				if (pacote == null || pacote.creditos < quantidade)
					return ERRO;
				pacote.creditos -= (int) quantidade;
				total = 0; // créditos já pagos na compra do pacote
			}
		} else
			return ERRO;
		comprar(cliente, profissional, assistente, tipo, item, pacote == null ? 0 : pacote.compra, quantidade, total);
		return OK;
	}

	/**
	 * 12 campos: app, profissional, nome, tipo (1 produto, 2 serviço, 3 uso interno), item, nome do item,
	 * preço, quantidade, total, assistente, valor do assistente, cliente (0 = nenhum).
	 */
	private String vendaProfissional(String[] a) {
		int profissional = inteiro(a[1]), tipoVenda = inteiro(a[3]), item = inteiro(a[4]), assistente = inteiro(a[9]);
		double quantidade = decimal(a[7]);
		if (!profissionais.containsKey(profissional) || (assistente != 0 && !profissionais.containsKey(assistente)))
			return ERRO;
		String tipo;
		if (tipoVenda == 2) {
			if (!servicos.containsKey(item))
				return ERRO;
			if (!habilitado(profissional, item) || (assistente != 0 && !habilitado(assistente, item)))
				return HABILIDADE;
			tipo = SERVICO;
		} else if (tipoVenda == 1 || tipoVenda == 3) {
			Item p = produtos.get(item);
			if (p == null)
				return ERRO;
			if (semEstoque(p))
				return "<EstoqueVazio>";
			p.estoque -= quantidade;
			tipo = tipoVenda == 1 ? PRODUTO : USO_INTERNO;
		} else
			return ERRO;
		comprar(inteiro(a[11]), profissional, assistente, tipo, item, 0, quantidade, decimal(a[8]));
		return OK;
	}

	/**
	 * 9 campos: app, cliente, profissional, nome do profissional, tipo, item, quantidade, compra do pacote,
	 * data/hora dd/MM/yyyy HH:mm:ss. Apaga o item igual e devolve estoque ou créditos.
	 */
	private String exclusaoVenda(String[] a) {
		int cliente = inteiro(a[1]), profissional = inteiro(a[2]), item = inteiro(a[5]), compra = inteiro(a[7]);
		String tipo = tipo(a[4]);
		double quantidade = decimal(a[6]);
		LocalDateTime dataHora = LocalDateTime.parse(a[8].trim(), DATA_TELA);
		for (Iterator<Comprado> it = comprados.iterator(); it.hasNext();) {
			Comprado c = it.next();
			if (c.cliente == cliente && c.profissional == profissional && c.tipo.equals(tipo) && c.item == item
					&& Math.abs(c.quantidade - quantidade) < 1e-9 && c.compraPacote == compra && c.dataHora.equals(dataHora)) {
				it.remove();
				if (tipo.equals(PRODUTO) || tipo.equals(USO_INTERNO)) {
					Item p = produtos.get(item);
					if (p != null)
						p.estoque += quantidade;
				} else if (tipo.equals(PACOTE))
					for (Pacote p : pacotes)
						if (p.compra == compra)
							p.creditos += (int) quantidade;
				return OK;
			}
		}
		return ERRO;
	}

	private void comprar(int cliente, int profissional, int assistente, String tipo, int item, int compraPacote,
			double quantidade, double total) {
		Comprado c = new Comprado();
		c.dataHora = LocalDateTime.now().withNano(0);
		c.cliente = cliente;
		c.profissional = profissional;
		c.assistente = assistente;
		c.tipo = tipo;
		c.item = item;
		c.compraPacote = compraPacote;
		c.quantidade = quantidade;
		c.total = Math.round(total * 100) / 100.0;
		comprados.add(c);
	}

	// ---- Regras e auxiliares

	private Usuario usuario(String login, String senha) {
		for (Usuario u : usuarios)
			if (u.login.equals(login) && u.senha.equals(senha))
				return u;
		return null;
	}

	private static boolean pode(Usuario u, String modulo) {
		return "True".equals(u.modulos.get(modulo));
	}

	private String parametro(String nome) {
		return parametros.getOrDefault(nome, "0");
	}

	private boolean temEntradaHoje(int cliente) {
		return entradas.stream().anyMatch(e -> e.cliente == cliente && e.dataHora.toLocalDate().equals(LocalDate.now()));
	}

	private boolean habilitado(int profissional, int servico) {
		Profissional p = profissionais.get(profissional);
		return p != null && p.servicos.contains(servico);
	}

	/** Estoque zerado ou negativo num produto que não aceita negativo, ou com BLOQUEAR_ESTOQUE_NEGATIVO=1 */
	private boolean semEstoque(Item p) {
		return p.estoque <= 0 && (p.permiteNegativo.equals("Nao") || parametro("BLOQUEAR_ESTOQUE_NEGATIVO").equals("1"));
	}

	private Pacote pacote(int cliente, int servico, int compra) {
		for (Pacote p : pacotes)
			if (p.cliente == cliente && p.servico == servico && p.compra == compra)
				return p;
		return null;
	}

	private String nomeProfissional(int codigo) {
		Profissional p = profissionais.get(codigo);
		return p == null ? "" : p.nome;
	}

	private String nomeItem(String tipo, int codigo) {
		Item i = (tipo.equals(SERVICO) || tipo.equals(PACOTE) ? servicos : produtos).get(codigo);
		return i == null ? "" : i.nome;
	}

	/** "Serviço" chega em UTF-8 (já decodificado em campo) ou sem cedilha */
	private static String tipo(String t) {
		return t.trim().startsWith("Serv") ? SERVICO : t.trim();
	}

	/** Campo que o app converteu antes (bytes UTF-8): UTF-8 quando válido e não ASCII, senão ISO-8859-1 */
	static String campo(String s) {
		byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
		for (byte x : b)
			if (x < 0)
				try {
					return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(b)).toString();
				} catch (CharacterCodingException e) {
					return s;
				}
		return s;
	}

	private static boolean contem(String nome, String texto) {
		return nome.toLowerCase(Locale.ROOT).contains(texto.trim().toLowerCase(Locale.ROOT));
	}

	private static boolean soDigitos(String s) {
		return s.trim().matches("\\d+");
	}

	private static int inteiro(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return Integer.MIN_VALUE;
		}
	}

	private static double decimal(String s) {
		return Double.parseDouble(s.trim().replace(',', '.'));
	}

	private static String numero(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
	}

	private static String dinheiro(double d) {
		return String.format(Locale.ROOT, "%.2f", d);
	}

	private static String linha(String... tagsEValores) {
		StringBuilder sb = new StringBuilder("<Linha>");
		for (int i = 0; i < tagsEValores.length; i += 2)
			sb.append('<').append(tagsEValores[i]).append('>')
					.append(tagsEValores[i + 1].replace("&", "&amp;").replace("<", "&lt;"))
					.append("</").append(tagsEValores[i]).append('>');
		return sb.append("</Linha>").toString();
	}

	private static String dados(List<String> linhas) {
		return "<Dados>" + String.join("", linhas) + "</Dados>";
	}

	// ---- Arquivo de dados

	private void carregar(Path arquivo) throws IOException {
		int n = 0;
		for (String l : Files.readAllLines(arquivo, StandardCharsets.UTF_8)) {
			n++;
			if (l.isBlank() || l.trim().startsWith("#"))
				continue;
			String[] c = l.split("\\|", -1);
			for (int i = 0; i < c.length; i++)
				c[i] = c[i].trim();
			try {
				carregarLinha(c);
			} catch (RuntimeException e) {
				throw new IllegalArgumentException(arquivo + ":" + n + ": linha inválida: " + l, e);
			}
		}
	}

	private void carregarLinha(String[] c) {
		switch (c[0]) {
		case "usuario":
			Usuario u = new Usuario();
			u.login = c[1];
			u.senha = c[2];
			for (int i = 0; i < MODULOS.length; i++)
				u.modulos.put(MODULOS[i], c[3 + i]);
			usuarios.add(u);
			break;
		case "parametro":
			parametros.put(c[1], c[2]);
			break;
		case "cliente":
			Cliente cl = new Cliente();
			cl.codigo = Integer.parseInt(c[1]);
			cl.vinculado = Integer.parseInt(c[2]);
			cl.nome = c[3];
			clientes.put(cl.codigo, cl);
			break;
		case "profissional":
			Profissional p = new Profissional();
			p.codigo = Integer.parseInt(c[1]);
			p.nome = c[2];
			p.senha = c[3];
			for (String s : c[4].split(","))
				if (!s.isBlank())
					p.servicos.add(Integer.parseInt(s.trim()));
			profissionais.put(p.codigo, p);
			break;
		case "produto":
			Item pr = item(c[1], c[2], c[5], c[6], c[7], c[8], c[9], c[10]);
			pr.estoque = Double.parseDouble(c[3]);
			pr.permiteNegativo = c[4];
			produtos.put(pr.codigo, pr);
			break;
		case "servico":
			Item s = item(c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8]);
			servicos.put(s.codigo, s);
			break;
		case "pacote":
			Pacote pa = new Pacote();
			pa.compra = Integer.parseInt(c[1]);
			pa.cliente = Integer.parseInt(c[2]);
			pa.codigo = Integer.parseInt(c[3]);
			pa.nome = c[4];
			pa.servico = Integer.parseInt(c[5]);
			pa.creditos = Integer.parseInt(c[6]);
			pa.status = c[7];
			pacotes.add(pa);
			break;
		case "item":
			Comprado co = new Comprado();
			co.dataHora = dataHora(c[1]);
			co.cliente = Integer.parseInt(c[2]);
			co.profissional = Integer.parseInt(c[3]);
			co.assistente = Integer.parseInt(c[4]);
			co.tipo = tipo(c[5]);
			co.item = Integer.parseInt(c[6]);
			co.compraPacote = Integer.parseInt(c[7]);
			co.quantidade = Double.parseDouble(c[8]);
			co.total = Double.parseDouble(c[9]);
			comprados.add(co);
			break;
		case "entrada":
			Entrada e = new Entrada();
			e.cliente = Integer.parseInt(c[1]);
			e.dataHora = dataHora(c[2]);
			entradas.add(e);
			break;
		default:
			throw new IllegalArgumentException("tipo de registro desconhecido: " + c[0]);
		}
	}

	private static Item item(String codigo, String nome, String aceitaDesconto, String aceitaAjuste,
			String precoProfissional, String preco, String precoComDesconto, String descontoMaximo) {
		Item i = new Item();
		i.codigo = Integer.parseInt(codigo);
		i.nome = nome;
		i.aceitaDesconto = aceitaDesconto;
		i.aceitaAjuste = aceitaAjuste;
		i.precoProfissional = Double.parseDouble(precoProfissional);
		i.preco = Double.parseDouble(preco);
		i.precoComDesconto = Double.parseDouble(precoComDesconto);
		i.descontoMaximo = Double.parseDouble(descontoMaximo);
		return i;
	}

	/** "HH:mm:ss" = hoje nessa hora; ou "dd/MM/yyyy HH:mm:ss" */
	private static LocalDateTime dataHora(String s) {
		return s.length() <= 8 ? LocalDate.now().atTime(LocalTime.parse(s)) : LocalDateTime.parse(s, DATA_TELA);
	}
}
