package com.obtezo.mo2.client.Postgis;

import com.esri.mo2.src.cat.CatalogModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class PostgisConnectionDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel pannelloConnessione = null;
	private JPanel pannelloBottoni = null;
	private JLabel serverLab = null;
	private JTextField serverTxt = null;
	private JPanel pannelloServer = null;
	private JPanel pannelloIstanza = null;
	private JLabel istanzaLab = null;
	private JTextField istanzaTxt = null;
	private JButton invia = null;
	private JButton cancel = null;
	private JPanel pannelloDatabase = null;
	private JLabel dbLab = null;
	private JTextField dbTxt = null;
	private JPanel pannelloAccount = null;
	private JLabel userLab = null;
	private JTextField userTxt = null;
	private JLabel passLab = null;
	private JPasswordField passTxt = null;
	private JButton test = null;
	
	
	/**
	 * @param owner the owner frame of the dialog
	 */
	public PostgisConnectionDialog(Frame owner) {
		super(owner);
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// Uses a fixed size instead of pack(), so the flow layouts below wrap within 255 pixels of
		// width.
		this.setSize(255, 362);
		this.setTitle("Postgis Connection");
		this.setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			BorderLayout borderLayout = new BorderLayout();
			borderLayout.setHgap(5);
			borderLayout.setVgap(5);
			jContentPane = new JPanel();
			jContentPane.setLayout(borderLayout);
			// The form panel takes the centre, and the button row sits at the bottom.
			jContentPane.add(getPannelloConnessione(), BorderLayout.CENTER);
			jContentPane.add(getPannelloBottoni(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * This method initializes pannelloConnessione
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPannelloConnessione() {
		if (pannelloConnessione == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.CENTER);
			flowLayout.setVgap(10);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.VERTICAL;
			gridBagConstraints.weightx = 1.0D;
			// The server label is created here, not in getPannelloServer, which only adds it. So
			// getPannelloServer must not run before this line, or it would add a null component.
			serverLab = new JLabel();
			serverLab.setText("Server :");
			serverLab.setName("serverLab");
			
			pannelloConnessione = new JPanel();
			pannelloConnessione.setLayout(flowLayout);
			pannelloConnessione.setBorder(BorderFactory.createTitledBorder(null, 
					"Connetti a Postgis",TitledBorder.DEFAULT_JUSTIFICATION, 
					TitledBorder.DEFAULT_POSITION , 
					new Font("Dialog" , Font.BOLD , 12), 
					new Color(51, 51, 51)));
			// Adding order is display order: server, port, database, the account box, then the
			// test button, wrapped by the centred flow layout.
			pannelloConnessione.add(getPannelloServer(), null);
			pannelloConnessione.add(getPannelloIstanza(), null);
			pannelloConnessione.add(getPannelloDatabase(), null);
			pannelloConnessione.add(getPannelloAccount(), null);
			pannelloConnessione.add(getTest(), null);
		}
		return pannelloConnessione;
	}

	/**
	 * This method initializes pannelloBottoni	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPannelloBottoni() {
		if (pannelloBottoni == null) {
			pannelloBottoni = new JPanel();
			pannelloBottoni.setLayout(new GridBagLayout());
			pannelloBottoni.add(getInvia(), new GridBagConstraints());
			pannelloBottoni.add(getCancel(), new GridBagConstraints());
		}
		return pannelloBottoni;
	}

	/**
	 * This method initializes serverTxt	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getServerTxt() {
		if (serverTxt == null) {
			serverTxt = new JTextField();
			serverTxt.setColumns(14);
			// The host defaults to the local machine.
			serverTxt.setText("localhost");
			serverTxt.setName("serverTxt");
		}
		return serverTxt;
	}

	/**
	 * This method initializes pannelloServer	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPannelloServer() {
		if (pannelloServer == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.RIGHT);
			pannelloServer = new JPanel();
			pannelloServer.setLayout(flowLayout);
			pannelloServer.setName("pannelloServer");
			// Depends on serverLab having been set by getPannelloConnessione before this panel is
			// first built.
			pannelloServer.add(serverLab, null);
			pannelloServer.add(getServerTxt(), null);
		}
		return pannelloServer;
	}

	/**
	 * This method initializes pannelloIstanza	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPannelloIstanza() {
		if (pannelloIstanza == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.RIGHT);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.VERTICAL;
			gridBagConstraints.weightx = 1.0D;
			istanzaLab = new JLabel();
			istanzaLab.setName("serverLab");
			istanzaLab.setText("Istanza :");
			pannelloIstanza = new JPanel();

			pannelloIstanza.setLayout(flowLayout);
			pannelloIstanza.setName("pannelloIstanza");
			pannelloIstanza.add(istanzaLab, null);
			pannelloIstanza.add(getIstanzaTxt(), null);
		}
		return pannelloIstanza;
	}

	/**
	 * This method initializes istanzaTxt	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getIstanzaTxt() {
		if (istanzaTxt == null) {
			istanzaTxt = new JTextField();
			istanzaTxt.setName("serverTxt");
			// The "Istanza" field actually holds the port. It defaults to 5432, PostgreSQL's
			// standard port.
			istanzaTxt.setText("5432");
			istanzaTxt.setColumns(14);
		}
		return istanzaTxt;
	}

	/**
	 * This method initializes invia	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getInvia() {
		if (invia == null) {
			invia = new JButton();
			invia.setText("Connetti");
			invia.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {  
					System.out.println("actionPerformed()");
					String username = userTxt.getText();
					// JPasswordField returns a char array, which is turned into a String for the
					// Properties object.
					String password = new String(passTxt.getPassword());
					String database = dbTxt.getText();
					
					String connectionString = "jdbc:postgresql://";
					connectionString += serverTxt.getText();
					connectionString += ":";
					connectionString += istanzaTxt.getText();
					connectionString += "/";
					connectionString += database;
					
					// No database connection is opened here. The object only stores the URL and
					// credentials until its source is built.
					PostgisConnection pgConn = 
						new PostgisConnection(connectionString,username,password);
					try {
						//inizializza il modello delle connessioni e aggiunge la nuova connessione
						CatalogModel.get().addConnection(pgConn);
						// The dialog is hidden only after the connection has been added. When it
						// is modal, hiding it lets the caller's setVisible(true) return.
						PostgisConnectionDialog.this.setVisible(false);
					} catch (Exception ex) {
						// On failure the dialog stays open so the user can correct the fields, and
						// the error goes only to the console.
						PostgisConnectionDialog.this.setVisible(true);
						ex.printStackTrace();
					}
				}
			});
		}
		return invia;
	}

	/**
	 * This method initializes cancel	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getCancel() {
		if (cancel == null) {
			cancel = new JButton();
			cancel.setText("Cancella");
			cancel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {  
					System.out.println("actionPerformed()");
					// Hides the dialog without adding anything. The dialog is not disposed, and
					// its fields keep their contents.
					PostgisConnectionDialog.this.setVisible(false);
				}
			});
		}
		return cancel;
	}

	/**
	 * This method initializes pannelloDatabase	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPannelloDatabase() {
		if (pannelloDatabase == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.RIGHT);
			dbLab = new JLabel();
			dbLab.setName("serverLab");
			dbLab.setText("Database :");
			pannelloDatabase = new JPanel();
			pannelloDatabase.setLayout(flowLayout);
			pannelloDatabase.setName("pannelloDatabase");
			pannelloDatabase.add(dbLab, null);
			pannelloDatabase.add(getDbTxt(), null);
		}
		return pannelloDatabase;
	}

	/**
	 * This method initializes dbTxt	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getDbTxt() {
		if (dbTxt == null) {
			dbTxt = new JTextField();
			dbTxt.setName("serverTxt");
			// The database field starts empty, so its default gives a URL ending in "/".
			dbTxt.setColumns(12);
		}
		return dbTxt;
	}

	/**
	 * This method initializes pannelloAccount	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPannelloAccount() {
		if (pannelloAccount == null) {
			passLab = new JLabel();
			passLab.setText("Password");
			userLab = new JLabel();
			userLab.setName("serverLab");
			userLab.setText("Username");
			pannelloAccount = new JPanel();
			// pannelloAccount was assigned on the line above, so this nested getter call returns
			// that same panel instead of recursing. BoxLayout needs the container it will lay out.
			pannelloAccount.setLayout(new BoxLayout(getPannelloAccount(), BoxLayout.Y_AXIS));
			pannelloAccount.setName("pannelloDatabase");
			pannelloAccount.setBorder(BorderFactory.createTitledBorder(null, 
					"Account", TitledBorder.DEFAULT_JUSTIFICATION, 
					TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), 
					new Color(51, 51, 51)));
			// Stacks the user label and field above the password label and field.
			pannelloAccount.add(userLab, null);
			pannelloAccount.add(getUserTxt(), null);
			pannelloAccount.add(passLab, null);
			pannelloAccount.add(getPassTxt(), null);
		}
		return pannelloAccount;
	}

	/**
	 * This method initializes userTxt	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getUserTxt() {
		if (userTxt == null) {
			userTxt = new JTextField();
			userTxt.setName("serverTxt");
			// Defaults to the standard PostgreSQL superuser name.
			userTxt.setText("postgres");
			userTxt.setColumns(16);
		}
		return userTxt;
	}

	/**
	 * This method initializes passTxt	
	 * 	
	 * @return javax.swing.JPasswordField	
	 */
	private JPasswordField getPassTxt() {
		if (passTxt == null) {
			passTxt = new JPasswordField();
		}
		return passTxt;
	}

	/**
	 * This method initializes test	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getTest() {
		if (test == null) {
			test = new JButton();
			test.setText("test Connessione");
			test.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {  
					System.out.println("actionPerformed()");
					String username = userTxt.getText();
					String password = new String(passTxt.getPassword());
					String database = dbTxt.getText();
					
					String connectionString = "jdbc:postgresql://";
					connectionString += serverTxt.getText();
					connectionString += ":";
					connectionString += istanzaTxt.getText();
					connectionString += "/";
					connectionString += database;
					connectionString += "?user="+username;
					connectionString += "&password="+password;
					try{
						// Loads the driver again so that the test works on its own, without
						// relying on a PostgisConnection having been built.
						Class.forName("org.postgresql.Driver");
						Connection conn = 
							DriverManager.getConnection(connectionString);
						// Shows the URL the driver reports. The modal message blocks, so the
						// connection is closed only after the user dismisses it.
						JOptionPane.showMessageDialog(null, conn.getMetaData().getURL(),"Connection OK", JOptionPane.INFORMATION_MESSAGE);
						conn.close();
					}catch (Exception exc) {
						// Any failure, whether loading the driver, connecting or reading metadata,
						// is shown with its message, and the dialog stays open.
						JOptionPane.showMessageDialog(null, exc.getMessage(),"Connection error", JOptionPane.ERROR_MESSAGE);
					}
				}
			});
		}
		return test;
	}

}
