package br.com.valridex.azcomanda.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import br.com.valridex.azcomanda.carregadados.CarregaDadosClientes;
import br.com.valridex.azcomanda.pojo.Cliente;
import br.com.valridex.azlib.utils.Alerta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Client search for the professional sale screen; when the parameters require an entry record, a
 * client without one is refused with an alert.
 */
public class ListaCProfissionaisActivity extends BaseActivity {
	
	private ProgressDialog dialog;
    private CarregaDadosClientes carregaDadosClientes;
    private List<Cliente> listaClientes;  
    private Handler handler = new Handler();
    private List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
    // Declaracao do objeto ListView
    private ListView listItens;
    
	private void AtualizarTela() {

		// Adapter para ListView
        String[] from = new String[] {"nome", "id"};
        int[] to = new int[] { android.R.id.text1, android.R.id.text2 };
        SimpleAdapter adapterListView = new SimpleAdapter(this, 
        												  dataList, 
        												  android.R.layout.two_line_list_item, 
        												  from,
        												  to);
        
        // Adiciona adapter no ListView
        listItens.setAdapter(adapterListView);
	}
	
    
    private void finalizaDialogo(final boolean erro, final String msg){
        // Permite que o controle Progress Dialog seja acessado dentro da thread
        handler.post(new Runnable() {
        	public void run() {
        		if(erro)
        			Toast.makeText(ListaCProfissionaisActivity.this, msg, Toast.LENGTH_LONG).show();
        		else
        			AtualizarTela();
        		
        	        // Fecha o dialog
        	        dialog.dismiss();

        	}
        });
    	
    }
    
    
	/**
	 * Does nothing for an empty text; otherwise fills the client field, moves focus to the
	 * assistant field, locks the client field against touch focus and closes.
	 */
	private void mudaFocusCliente(String retorno){

        // Preenche o cliente e passa o foco para o assistente
        if (retorno.length() > 0){
        	
        	VendaProfissionalActivity.edtClientes.setText(retorno);
        	VendaProfissionalActivity.edtAssistente.setFocusableInTouchMode(true);
            VendaProfissionalActivity.edtAssistente.requestFocus();
            VendaProfissionalActivity.edtClientes.clearFocus();
            VendaProfissionalActivity.edtClientes.setFocusableInTouchMode(false);
            finish();
        }

	}

	private void pesquisarClientes() {

		dialog = ProgressDialog.show(ListaCProfissionaisActivity.this, "Aguarde...", "Pesquisando registros.", false, true);
        dialog.setIcon(R.mipmap.ic_launcher);
		dialog.setCancelable(false);
		
		if (null == this.carregaDadosClientes)
		    this.carregaDadosClientes = new CarregaDadosClientes(BaseActivity.currentActivity);
		

        // Read on the main thread before the task starts, because views must not be read from
        // doInBackground.
        String query = VendaProfissionalActivity.edtClientes.getText().toString();

		
		new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... arg0) {

                try {

                	ListaCProfissionaisActivity.this.dataList.clear();

                	// Parametros de configuração do android
        			String showAction = "Sim";
                	// With no parameters loaded, showAction stays "Sim"; any nonzero value of the
                	// block flag turns it into "Nao".
                	if(VendaProfissionalActivity.parametrosAndroid != null){
            			if (VendaProfissionalActivity.parametrosAndroid.getBloqueiaClienteSemRegistroEntrada() != 0)
            				showAction = "Nao";
            					
                	}

    			
                	// Recebe lista de dados dos Clientes
                	ListaCProfissionaisActivity.this.listaClientes = ListaCProfissionaisActivity.this.carregaDadosClientes.getListaClientesDados(query, showAction, "Texto");
                	
            		// Verifica se a lista foi carregada
                	if(ListaCProfissionaisActivity.this.listaClientes != null){
                		
                		// Verifica se existe um clinte na lista
                		if(ListaCProfissionaisActivity.this.listaClientes.size() > 0){

                			// Redireciona recebendo os dados no HashMap e adiciona na lista.
                			for(int i = 0; i < listaClientes.size(); i++){
                				
                				HashMap<String, String> hashMap = new HashMap<String, String>();
                                hashMap.put("nome", listaClientes.get(i).getNome().toString());
                                hashMap.put("id", String.valueOf(listaClientes.get(i).getCodigo()));
                                ListaCProfissionaisActivity.this.dataList.add(hashMap);

                			}
                		}
                		
                        // Fecha o dialog
                        dialog.dismiss();                   					
            			
            			// Finaliza o dialogo em modo normal
            			finalizaDialogo(false, "");
                    	
                	}else{
                		
                        // Fecha o dialog
                        dialog.dismiss();                   					
            			
            			// Finaliza o dialogo em modo erro
            			finalizaDialogo(true, "Nenhum cliente localizado.");

                	}

                    
                } catch (Exception ex) {
                    // Fecha o dialog
                    dialog.dismiss();
                    
    				// Finaliza o dialogo em modo erro
    				finalizaDialogo(true, ex.toString());
                }

                return null;

            }

        }.execute();

	}

	@Override
	protected void initScreen() {
        // Instancia objetos de componentes visuais
        this.listItens = (ListView) this.findViewById(R.id.lista);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.lista_generica);
		super.onCreate(savedInstanceState);

		// Pesquisa o cliente na tabela e atualiza o ListView com o resultado
		pesquisarClientes();
 
		 // Click
        listItens.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            	// Pega valor do Id
            	TextView itemID = (TextView) view.findViewById(android.R.id.text2);
            	TextView itemNome = (TextView) view.findViewById(android.R.id.text1);
            	String retorno = new StringBuilder().append(itemID.getText().toString()).append(" - ").append(itemNome.getText().toString()).toString();

                // text2 holds the numeric client code, so element [0] is the whole code, e.g. "57"
                // gives 57; a non-numeric value would throw NumberFormatException.
                String[] IdProfissional = itemID.getText().toString().split("-");

                VendaProfissionalActivity.cliente = (Cliente)ListaCProfissionaisActivity.this.listaClientes.get(position);

                // Checks for exactly 1, while the search above treats any nonzero value as a
                // block; with no parameters loaded the client is accepted, as in the search.
                if(VendaProfissionalActivity.parametrosAndroid != null && VendaProfissionalActivity.parametrosAndroid.getBloqueiaClienteSemRegistroEntrada() == 1){

                    // verificaIDCliente returns 0 when no client comes back, so a match means the
                    // client has an entry record.
                    if(verificaIDCliente(Integer.parseInt(IdProfissional[0])) == Integer.parseInt(IdProfissional[0])){

                        mudaFocusCliente(retorno);
                        VendaProfissionalActivity.cliente = (Cliente)ListaCProfissionaisActivity.this.listaClientes.get(position);
                    }else{

                        // Exibe mensagem que o cliente não possui registro de entrada
                     Alerta.mostrarAtencao(ListaCProfissionaisActivity.this,
                             getString(R.string.msg_clientesemregentrada), 1, false);
                    }

                }else{

                    mudaFocusCliente(retorno);

                }

            }
	        
	    });
		
	}

	/**
	 * Retorno da Dialgo de Sucesso ou erro
	 * para interação.
	 *
	 * @param requestCode - Instancia que controla a acao da resposta.
	 * @param responseCode - Codigo de controle do dialog usado
	 *                     para identificar o clique.
	 */
	@Override
	public void retornoDialago(final int requestCode,
							   final int responseCode) {

		// Code 1 belongs to the entry record alert: the client field is cleared and focused again
		// before the screen closes.
		if (requestCode == 1) {

			// Limpa campo
			VendaProfissionalActivity.edtClientes.setText("");
			VendaProfissionalActivity.edtClientes.setFocusableInTouchMode(true);
			VendaProfissionalActivity.edtClientes.requestFocus();

			// Encerra acao de pesquisa
			finish();

		}
	}

    // Verifica se o cliente possui registro de entrada
    public int verificaIDCliente(final int codigo){
        // The same code goes in both lookup arguments; "Sim" is the flag value this class also
        // uses as showAction.
        Cliente cliente = carregaDadosClientes.getClienteDados(String.valueOf(codigo), String.valueOf(codigo), "Sim");

        int idCliente = 0;
        try{
            // cliente.toString() never gives null; a null client throws here instead, is caught,
            // and the method returns 0.
            if(cliente.toString() != null) {
            // Retorna o ID do cliente
                idCliente = cliente.getCodigo();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return idCliente;
    }

	@Override
	protected void onDestroy() {
		// A search still running ends after the window is gone, so the dialog is closed here.
		if (dialog != null) dialog.dismiss();
		super.onDestroy();
	}
}
