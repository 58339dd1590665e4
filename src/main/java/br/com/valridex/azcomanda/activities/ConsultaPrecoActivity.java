/*
 * A price-lookup screen: the user picks product or service mode, by tapping a label or by keys
 * bt_1/bt_2 while the auxiliary field has focus, then types into the item field, and setFocusEdit
 * chooses the path. An all-digit entry runs a background lookup whose completion fills the
 * description and chains further background calls for the unit and discounted price and, for
 * products, the stock. Any other non-empty text loads Android parameters in the background and, if
 * they load, opens a list activity whose result returns through onActivityResult. Views, loaders
 * and the last looked-up item are static fields, so the static helpers reach the screen through
 * currentActivity. After a successful lookup setarFocus clears the item field and returns focus to
 * the auxiliary field; cancelarDadosTela resets the display and clears the looked-up objects.
 */
package br.com.valridex.azcomanda.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.valridex.azcomanda.carregadados.CarregaDadosParametroAndroid;
import br.com.valridex.azcomanda.carregadados.CarregaDadosProdutos;
import br.com.valridex.azcomanda.carregadados.CarregaDadosServicos;
import br.com.valridex.azcomanda.carregadados.CarregaDadosValor;
import br.com.valridex.azcomanda.pojo.ItemVendaCliente;
import br.com.valridex.azcomanda.pojo.ParametrosAndroid;
import br.com.valridex.azcomanda.pojo.Produto;
import br.com.valridex.azcomanda.pojo.Servico;
import br.com.valridex.azcomanda.utils.MetodosGenericos;
import br.com.valridex.azcomanda.utils.ShowMensagem;
import br.com.valridex.azlib.utils.MensagensCentralizadas;

import com.nanotasks.BackgroundWork;
import com.nanotasks.Completion;
import com.nanotasks.Tasks;

public class ConsultaPrecoActivity extends BaseActivity{

	/**
	 * Created on the first text search in setFocusEdit and reused for later parameter loads.
	 */
	public CarregaDadosParametroAndroid carregaDadosParametrosAndroid;
	/**
	 * Loaders are created on first use and kept across lookups; they are static so the static
	 * price helpers can use them.
	 */
	public static CarregaDadosProdutos carregaDadosProdutos;
	public static CarregaDadosServicos carregaDadosServicos;
	public static CarregaDadosValor carregaDadosValor;
	
	/**
	 * Views are static so the static helpers can update them; all are assigned in initScreen.
	 */
	public static EditText edItemCP;
	public static TextView txItem;
	public static TextView txPreco;	
 
	public static TextView txPrecoProfiss;	 
	public static TextView txQuantidadeEstoque;
	public static TextView lblQuantidadeEstoque;
	public EditText edAuxiliarCP;	
	public LinearLayout sTipoVendaCP;
	private LinearLayout dItemCP;
	private LinearLayout sTipoVendaInternoCP;
	public TextView txProdutoCP;
	public TextView txServicoCP;
	public TextView txPacoteCP;
	
	
    /**
     * 1 selects product, 2 selects service. It stays 0 until a choice is made, and then neither
     * switch in setFocusEdit matches, so nothing runs.
     */
    private static int tipoVendas;    
    /**
     * Request code shared by both list activities; onActivityResult handles only this code.
     */
    private final int LISTA_ITENS = 1;   
	/**
	 * Results of the last lookup, written by background workers and read by the completion
	 * callbacks; cancelarDadosTela sets them back to null.
	 */
	public static Produto produto;
	public static Servico servico;
	public static ParametrosAndroid parametrosAndroid;	
	public static ItemVendaCliente itemVendaCliente;
 		
	/**
	 * Key ids passed to keyboard.buttonDisable whenever the auxiliary field takes focus; they are
	 * the same two keys updateAuxiliar reads as the product and service choice.
	 */
	private final int[] enabledBt = new int[] { 
			R.id.bt_1, R.id.bt_2
	};
	
	/**
	 * Handler created without a looper argument, so it posts to the looper of the thread that
	 * constructs the activity.
	 */
	private Handler handler = new Handler(); 
	private MetodosGenericos mg = new MetodosGenericos();
	
	
	/**
	 * Makes the item field editable and focused so key input goes there, undoing the disabled
	 * state left by voltarEstadoInicial and setarFocus.
	 */
	private void entraFocusItem() {						
		edItemCP.setFocusableInTouchMode(true);
		edItemCP.setEnabled(true);
		edItemCP.requestFocus();
		keyboard.buttonEnable(); 	// habilita os numeros
	}

	/**
	 * Returns to mode selection: restyles the mode bar, clears both label highlights, focuses the
	 * auxiliary field, records it in focusedEditText and switches the keyboard to bt_num.
	 */
	private void focusAuxiliar() {

		keyboard.buttonDisable(enabledBt);
		sTipoVendaCP.setBackgroundResource(R.drawable.bar_accent);
		txProdutoCP.setBackgroundColor(Color.TRANSPARENT);
		txServicoCP.setBackgroundColor(Color.TRANSPARENT);	
		
		edAuxiliarCP.setFocusableInTouchMode(true);
		edAuxiliarCP.requestFocus();
		focusedEditText = edAuxiliarCP;
		keyboard.troggleKeyboard(R.id.bt_num); 		
	}
	
	/**
	 * Shows the stock of produto with two decimals in the default locale, green above zero and red
	 * at zero or below; 3.5 becomes "3.50", or "3,50" in a comma locale. Any exception is printed
	 * and leaves the view as it was.
	 */
	public static void pesquisarEstoqueProduto(){		
		try {
			
    		String [] subCodigo =  edItemCP.getText().toString().trim().split("-");

    		if(produto.getQuantidadeEstoque() > 0){
    			txQuantidadeEstoque.setTextColor(currentActivity.getResources().getColor(R.color.colorGreen));
    		}else{
    			txQuantidadeEstoque.setTextColor(currentActivity.getResources().getColor(R.color.colorRed));    		
    		}
    		txQuantidadeEstoque.setText(String.format("%.2f", produto.getQuantidadeEstoque()));
    			    		
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Loads the product for the trimmed item text on a background thread, and the completion reads
	 * the static produto set by the worker. When the name check passes, it shows "code - name",
	 * starts the price lookup, shows the stock and calls setarFocus(true). Otherwise it clears and
	 * refocuses the field, with a message when nothing was found.
	 */
	private void pesquisarItemProduto() {
		if (carregaDadosProdutos == null) {
			carregaDadosProdutos = new CarregaDadosProdutos(this);
		}
		
		try {
			
			// Text is read on the UI thread before the worker starts and held in a final local for
			// the anonymous class.
			final String item = edItemCP.getText().toString().trim();	
			Tasks.executeInBackground(this, new BackgroundWork<Object>() {
				@Override
				public Object doInBackground() {
					produto = carregaDadosProdutos.getProdutoDados(item, "Nao");	
					return produto;		
				};
			}, new Completion<Object>() {
				@Override
				public void onSuccess(Context context, Object result) { 	    
		    		if (produto==null) {
		    			ShowMensagem.showMessage("Atenção!",MensagensCentralizadas.msg_produtonaolocalizado, ConsultaPrecoActivity.this);
		    			edItemCP.setText("");
			    		edItemCP.setFocusableInTouchMode(true);
			    		edItemCP.requestFocus();

		    		}else{
		    			
			    		if(produto.getNome() !=""){			    			
			    			
			    			txItem.setText(produto.getCodigo()+ " - "+produto.getNome());			    										
							pesquisarValorProduto();
							pesquisarEstoqueProduto();
							pesquisarValorRevendaProduto();
							// Runs right away, before the price lookup started above has finished;
							// prices arrive later in that task's own completion.
							setarFocus(true);
			    			
			    		}else{
			    			edItemCP.setText("");
				    		edItemCP.setFocusableInTouchMode(true);
				    		edItemCP.requestFocus();
			    		}		    			
		    		}
		    		// With false, the posted runnable shows nothing.
		    		finalizaDialogo(false,"");
		    		
				}
				@Override
				public void onError(Context context, Exception e) {
					// Worker failures are only printed; the field keeps its text and focus.
					e.printStackTrace();	
				
				}});							
		} catch (Exception e) {
			// Only exceptions thrown while scheduling reach here, and they appear as a long toast.
			finalizaDialogo(true,e.toString());
		}		
	}
			
	/**
	 * Same flow as the product lookup, for services. A null service, or one failing the name
	 * check, is treated as not found. When found, only the name is shown, and setarFocus(false)
	 * hides the stock views.
	 */
	private void pesquisarItemServico(){		
		if (carregaDadosServicos == null) {
			carregaDadosServicos = new CarregaDadosServicos(this);
		}
		
		try {
			
			final String item = edItemCP.getText().toString().trim();	
			Tasks.executeInBackground(this, new BackgroundWork<Object>() {
				@Override
				public Object doInBackground() {
					servico = carregaDadosServicos.getServicoDados(item,"0");	
					return servico;		
				};
			}, new Completion<Object>() {
				@Override
				public void onSuccess(Context context, Object result) { 	    
		    		if (servico==null || servico.getNome()=="") {

		    			ShowMensagem.showMessage("Atenção!",MensagensCentralizadas.msg_serviconaolocalizado, ConsultaPrecoActivity.this);
		    			edItemCP.setText("");
			    		edItemCP.setFocusableInTouchMode(true);
			    		edItemCP.requestFocus();

		    		}else{//encontrou item

		    			txItem.setText(servico.getNome());
						pesquisarValorServico();	
						pesquisarValorRevendaServico();
						setarFocus(false);						
			    			
		    		}
		    		
	    		
		    		finalizaDialogo(false,"");	    		
				}
				@Override
				public void onError(Context context, Exception e) {
					e.printStackTrace();				
				}});				
											
		} catch (Exception e) {
			finalizaDialogo(true,e.toString());
		}				
	}

	/**
	 * Static, and uses currentActivity as context for both loader and task. produto must be set
	 * before the call, since the worker reads its code. The completion writes both prices as "R$"
	 * with two decimals, e.g. 12.5 as "R$ 12.50".
	 */
	public static void pesquisarValorProduto(){	
		if (carregaDadosValor == null) {
			carregaDadosValor = new CarregaDadosValor(currentActivity);
		}		 		    				 
		try {
			
			Tasks.executeInBackground(currentActivity, new BackgroundWork<Object>() {
				@Override
				public Object doInBackground() {
					itemVendaCliente = carregaDadosValor.getItemVendaClienteDados("Produto",String.valueOf(produto.getCodigo()),"0");
					return itemVendaCliente;
				};
			}, new Completion<Object>() {
				@Override
				public void onSuccess(Context context, Object result) { 	    
					String [] subCodigo =  edItemCP.getText().toString().trim().split("-");
		    		txPreco.setText(String.format("R$ %.2f", itemVendaCliente.getPrecoUnitario()));
		    		txPrecoProfiss.setText(String.format("R$ %.2f", itemVendaCliente.getPrecoUnitarioComDesconto()));
					
				}
				@Override
				public void onError(Context context, Exception e) {
					e.printStackTrace();			
				}});			   	
		} catch (Exception e) {
			e.printStackTrace();
		}	    								
	}

	public static void pesquisarValorRevendaProduto(){
		try {
    		String [] subCodigo =  edItemCP.getText().toString().trim().split("-");
    					
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}	
	
	public static void pesquisarValorRevendaServico(){
		try {
    		String [] subCodigo =  edItemCP.getText().toString().trim().split("-");
    			    					
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
		
	/**
	 * Same as the product price lookup, for servico. When servico is null, the worker skips the
	 * load and returns whatever itemVendaCliente already holds.
	 */
	public static void pesquisarValorServico(){	
		
		if (carregaDadosValor == null) {
			carregaDadosValor = new CarregaDadosValor(currentActivity);
		}		
		try {
			
			String [] subCodigo =  edItemCP.getText().toString().trim().split("-");
			Tasks.executeInBackground(currentActivity, new BackgroundWork<Object>() {
				@Override
				public Object doInBackground() {			
			    	if(servico !=null ){	
						itemVendaCliente = carregaDadosValor.getItemVendaClienteDados("Servico",String.valueOf(servico.getCodigo()),"0");    																			
			    	}
					return itemVendaCliente;
				};
			}, new Completion<Object>() {
				@Override
				public void onSuccess(Context context, Object result) { 	    
		    		txPreco.setText(String.format("R$ %.2f", itemVendaCliente.getPrecoUnitario()));
		    		txPrecoProfiss.setText(String.format("R$ %.2f", itemVendaCliente.getPrecoUnitarioComDesconto()));					
				}
				@Override
				public void onError(Context context, Exception e) {
					e.printStackTrace();			
				}});									    						    				 
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
	}
	
	/**
	 * focusAuxiliar runs first, then voltarEstadoInicial disables the item field, and the
	 * references are dropped so the next lookup starts empty.
	 */
	@Override
	public void cancelarDadosTela(View v) {	
		
		focusAuxiliar();		
		voltarEstadoInicial();

		if(produto !=null){
			produto = null;
		}
		if(servico !=null){
			servico = null;
		}
		if(itemVendaCliente !=null){
			itemVendaCliente = null;
		}
			
		
	}	
	
	/**
	 * Placeholders use comma decimals as fixed text, whatever the locale. The item field stays
	 * disabled until a mode is chosen again.
	 */
	private void voltarEstadoInicial() {
		edItemCP.setText("");
		edItemCP.setFocusableInTouchMode(false);
		edItemCP.setEnabled(false);
		txItem.setText("Descrição do item");	
		txPreco.setText("R$ 0,00");
		txPrecoProfiss.setText("R$ 0,00");
		txQuantidadeEstoque.setText("0,00");
	}
	
	/**
	 * Posts through handler, so the toast shows on the handler's thread whichever thread calls
	 * this; only tipo true shows msg.
	 */
	public void finalizaDialogo(final boolean tipo, final String msg){
		
		handler.post(new Runnable() {

				@Override
				public void run() {
					if(tipo)
					Toast.makeText(ConsultaPrecoActivity.this, msg, Toast.LENGTH_LONG).show();						
				}
			});
		
	}
	
	/**
	 * Both fields get TYPE_NULL, so the system soft keyboard is not used and input comes from the
	 * app's own keyboard.
	 */
	@Override
	protected void initScreen() {		
		txProdutoCP			= (TextView) findViewById(R.id.txtProdutoCP);
		txServicoCP			= (TextView) findViewById(R.id.txtServicoCP);
		
		txItem				  = (TextView) findViewById(R.id.txtitem);
		txPreco				  = (TextView) findViewById(R.id.txtpreco);
 
		txPrecoProfiss	      = (TextView) findViewById(R.id.txtprecoprofissional); 
		lblQuantidadeEstoque  = (TextView) findViewById(R.id.quantidadeestoque);
		
		txQuantidadeEstoque   = (TextView) findViewById(R.id.txtquantidadeestoque);	
 		
 		edAuxiliarCP = (EditText) findViewById(R.id.edtAuxiliarCP);
 		edAuxiliarCP.setInputType(InputType.TYPE_NULL);				
 		
 		edItemCP = (EditText) findViewById(R.id.edtItemCP);
 		edItemCP.setInputType(InputType.TYPE_NULL);	
 		edItemCP.setEnabled(false);
 		
 		sTipoVendaCP		= (LinearLayout) findViewById(R.id.sptipovendaCP);
 		sTipoVendaInternoCP = (LinearLayout) findViewById(R.id.sptipovendaInternoCP);
 		
 		dItemCP				= (LinearLayout) findViewById(R.id.dadositemCP);
		
 		
 		// Tapping a label sets the mode directly, without the highlight that updateAuxiliar
 		// applies.
 		txProdutoCP.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {

				tipoVendas = 1;
 				entraFocusItem();
 			}
 		}); 		
 		txServicoCP.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 				
 				tipoVendas = 2;
 				entraFocusItem();
 			}
 		});		
		
	}
	
	/**
	 * For LISTA_ITENS with RESULT_OK, the "setarFocus" extra (default false) decides whether stock
	 * is shown. Any other result leaves the screen as it is.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case LISTA_ITENS:
			if (resultCode == RESULT_OK) {				
				boolean usaFoto = data.getBooleanExtra("setarFocus", false);
				setarFocus(usaFoto);
			}
			break;
		}

	}
		
	/**
	 * The layout is set before super.onCreate, and the lines below rely on initScreen having
	 * already bound sTipoVendaCP, edAuxiliarCP, edItemCP and dItemCP.
	 */
	@Override
	@SuppressLint({ "NewApi", "NewApi", "NewApi" })
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.new_consulta_preco);		
		super.onCreate(savedInstanceState);
		
		keyboard.buttonDisable(enabledBt);		
		sTipoVendaCP.setBackgroundResource(R.drawable.bar_accent);
		
		
		mg.AZFocusEdit(edAuxiliarCP, sTipoVendaCP, this); 
		mg.AZFocusEdit(edItemCP, dItemCP, this);
	
		focusAuxiliar();	
		
	} 
	
	@Override
	public void retornoDialago(int value, int value2) {
		// Only 20 and 21 close the screen; any other value is ignored.
		if(value == 20 || value == 21){
			finish();
		}						
	}
	
	/**
	 * Clears and disables the item field and goes back to the auxiliary field. The flag shows the
	 * stock views, or hides them with INVISIBLE, which keeps their layout space.
	 */
	public void setarFocus(Boolean usaFoto){

		edItemCP.setText("");
		edItemCP.setFocusableInTouchMode(false);
		edItemCP.setEnabled(false);
		
		focusAuxiliar();

		if(usaFoto == true){			
			txQuantidadeEstoque.setVisibility(View.VISIBLE);
			lblQuantidadeEstoque.setVisibility(View.VISIBLE);								
		}else{
			txQuantidadeEstoque.setVisibility(View.INVISIBLE);
			lblQuantidadeEstoque.setVisibility(View.INVISIBLE);						
		}	    				    				
	}

	/**
	 * Acts only while the item field has focus. "123" matches [0-9]+ and runs a code lookup; "12a"
	 * or "abc" takes the list path; an empty field fails the pattern and reaches the empty check
	 * below, which shows the alert.
	 */
	@Override
	public void setFocusEdit() {
		
		if(edItemCP.isFocused()){			
			if(edItemCP.getText().toString().matches("[0-9]+")){

				switch (tipoVendas) {
		        case 1: pesquisarItemProduto();  
	            break;
                case 2: pesquisarItemServico();	
	            break;  

				}			
			}else{				

				switch (tipoVendas) {
		        case 1: 

					if(!edItemCP.getText().toString().trim().equals("") ){
						
						// Cleared first, so the completion sees only what this load produced; if
						// the load gives null, no list opens and nothing is shown.
						parametrosAndroid = null;						
		    			if (carregaDadosParametrosAndroid == null) {
		    				carregaDadosParametrosAndroid = new CarregaDadosParametroAndroid(this);
		    			}
		    				
		    			Tasks.executeInBackground(currentActivity, new BackgroundWork<Object>() {
		    				@Override
		    				public Object doInBackground() {			
		    					parametrosAndroid = carregaDadosParametrosAndroid.getParametrosAndroidDados();    
		    					return parametrosAndroid;
		    				};
		    			}, new Completion<Object>() {
		    				@Override
		    				public void onSuccess(Context context, Object result) { 	    
		    		    		if(parametrosAndroid !=null ){				    		
									Intent it = new Intent(ConsultaPrecoActivity.this, ListaConsultaPrecoProdutoActivity.class);
									// The typed text is not put in the intent; the choice made in
									// the list comes back through onActivityResult.
									startActivityForResult(it, LISTA_ITENS);
		    		    		}
		    		    		
		    				}
		    				@Override
		    				public void onError(Context context, Exception e) {
		    					e.printStackTrace();			
		    				}});		    			
					
					}else{
						// An empty entry shows an alert and leaves the field focused for another
						// try.
						AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
							dialogo.setTitle("Atenção!");
							dialogo.setMessage("Para consultar Produto é necessário informar o código ou parte da descrição.");				
							dialogo.setNeutralButton("OK", null);
							dialogo.show();
							edItemCP.setFocusable(true);
					}	  
	            break;
                // Mirrors the product branch but opens the service list.
                case 2: 

					if(!edItemCP.getText().toString().trim().equals("") ){	
						
						parametrosAndroid = null;						
		    			if (carregaDadosParametrosAndroid == null) {
		    				carregaDadosParametrosAndroid = new CarregaDadosParametroAndroid(this);
		    			}
		    				
		    			Tasks.executeInBackground(currentActivity, new BackgroundWork<Object>() {
		    				@Override
		    				public Object doInBackground() {			
		    					parametrosAndroid = carregaDadosParametrosAndroid.getParametrosAndroidDados();    
		    					return parametrosAndroid;
		    				};
		    			}, new Completion<Object>() {
		    				@Override
		    				public void onSuccess(Context context, Object result) { 	    
		    		    		if(parametrosAndroid !=null ){
									Intent it = new Intent(ConsultaPrecoActivity.this, ListaConsultaPrecoServicoActivity.class);
									startActivityForResult(it, LISTA_ITENS);
		    		    		}
		    		    		
		    				}
		    				@Override
		    				public void onError(Context context, Exception e) {
		    					e.printStackTrace();			
		    				}});		    						
					
					}else{
						AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
							dialogo.setTitle("Atenção!");
							dialogo.setMessage("Para consultar Serviço é necessário informar o código ou parte da descrição.");				
							dialogo.setNeutralButton("OK", null);
							dialogo.show();
							edItemCP.setFocusable(true);
					}										
	            break;  

				}							
			}			
		}
		
	}


	/**
	 * Keys act only while the auxiliary field is focused: bt_1 picks product and bt_2 picks
	 * service, with the chosen label passed first to highlightView. Other keys are ignored here.
	 */
	@Override
	public void updateAuxiliar(View v) {
		
		if(edAuxiliarCP.isFocused()){
			
			switch (v.getId()) {
			
			case R.id.bt_1:
				tipoVendas = 1;
				highlightView(txProdutoCP, txServicoCP, txPacoteCP, sTipoVendaCP);
				entraFocusItem();
				break;
				
			case R.id.bt_2:
				tipoVendas = 2;
				highlightView(txServicoCP, txProdutoCP, txPacoteCP, sTipoVendaCP);
				entraFocusItem();
				break;							
			}
		}
	}
	
	
}
